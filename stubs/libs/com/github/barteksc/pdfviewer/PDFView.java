// Stand-in for barteksc's PDFView (library not served): shows the pages of a PDF file one under the other, rendered with the platform's PdfRenderer, or the file's name when the platform cannot render it.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends FrameLayout {
    private final ScrollView mScrollView;
    private final LinearLayout mPages;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setBackgroundColor(Color.LTGRAY);
        mScrollView = new ScrollView(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScrollView.addView(mPages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File mFile;
        private ScrollHandle mScrollHandle;
        private int mSpacingDp;

        private Configurator(File file) {
            mFile = file;
        }

        /**
         * The flag is ignored in this stub, unlike barteksc's PDFView, which draws a page's
         * annotations only when it is true.
         */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            mScrollHandle = scrollHandle;
            return this;
        }

        public Configurator spacing(int spacing) {
            mSpacingDp = spacing;
            return this;
        }

        /**
         * Pages are rendered here with the platform's PdfRenderer on the calling thread, as
         * fixed-width bitmaps with no zoom, after re-posting until the view has a width;
         * barteksc's PDFView decodes pages with PdfiumAndroid in the background and supports
         * zooming.
         */
        public void load() {
            if (getWidth() == 0) {
                post(this::load);
                return;
            }
            mPages.removeAllViews();
            int spacing = Math.round(mSpacingDp * getResources().getDisplayMetrics().density);
            int pageCount = 0;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(mFile, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
                for (int i = 0; i < pageCount; i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int width = getWidth();
                        int height = Math.max(1, Math.round((float) width * page.getHeight() / page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        ImageView image = new ImageView(getContext());
                        image.setAdjustViewBounds(true);
                        image.setImageBitmap(bitmap);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                        lp.bottomMargin = spacing;
                        mPages.addView(image, lp);
                    }
                }
            } catch (Exception | LinkageError e) {
                // A file that cannot be rendered shows its name in this stub, unlike the library,
                // whose Configurator hands load failures to an onError listener.
                Log.w("PDFView", "cannot render " + mFile, e);
                mPages.removeAllViews();
                TextView text = new TextView(getContext());
                text.setText(mFile == null ? "" : mFile.getName());
                text.setTextColor(Color.BLACK);
                mPages.addView(text);
            }
            if (mScrollHandle != null) {
                mScrollHandle.setupLayout(PDFView.this);
                mScrollHandle.setPageNum(pageCount > 0 ? 1 : 0);
                final int count = pageCount;
                mScrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                    int page = 1;
                    for (int i = 0; i < mPages.getChildCount(); i++) {
                        if (mPages.getChildAt(i).getTop() <= y + mScrollView.getHeight() / 2) page = i + 1;
                    }
                    mScrollHandle.setPageNum(Math.min(page, Math.max(count, 1)));
                });
            }
        }
    }
}
