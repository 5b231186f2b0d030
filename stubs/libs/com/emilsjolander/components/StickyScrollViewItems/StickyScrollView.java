// Stand-in for emilsjolander's StickyScrollView (library not served): a ScrollView whose children tagged "sticky" stay drawn at the top once scrolled past it.
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void findStickyViews(View v, List<View> out) {
        Object tag = v.getTag();
        // Any tag that merely contains "sticky" matches, so the library's extra tag flags for
        // non-constant or transparent views are accepted but have no effect here.
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) findStickyViews(g.getChildAt(i), out);
        }
    }

    /** Position of a descendant in the scrolled content: {left, top}. */
    private int[] positionInScroll(View v) {
        int[] pos = {v.getLeft(), v.getTop()};
        for (View p = (View) v.getParent(); p != null && p != this; p = (View) p.getParent()) {
            pos[0] += p.getLeft();
            pos[1] += p.getTop();
        }
        return pos;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) return;
        List<View> sticky = new ArrayList<>();
        findStickyViews(getChildAt(0), sticky);
        View current = null;
        int left = 0;
        for (View v : sticky) {
            int[] pos = positionInScroll(v);
            if (v.getVisibility() == VISIBLE && pos[1] <= getScrollY()) {
                current = v;
                left = pos[0];
            }
        }
        if (current == null) return;
        int save = canvas.save();
        canvas.translate(left, getScrollY());
        canvas.clipRect(0, 0, current.getWidth(), current.getHeight());
        current.draw(canvas);
        canvas.restoreToCount(save);
    }
}
