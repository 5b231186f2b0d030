/*
 * Screen that shows a PDF, with a web view, back, download and share buttons and a progress bar.
 * It holds only view references and the presenter; MedicalPdfPresenter reads these fields through
 * getBaseView() and sets every listener.
 */
package com.norsato.features.medical.medicalpdf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

@LayoutId(R.layout.activity_medical_pdf)
public class MedicalPdfActivity extends BaseActivity {
    @ViewId(R.id.pdfView)
    PDFView pdfView;
    @ViewId(R.id.webview)
    WebView webView;
    @Presenter
    MedicalPdfPresenter medicalPdfPresenter;
    @ViewId(R.id.btnBackPre)
    ImageView btnBackPre;
    @ViewId(R.id.btndownload)
    ImageView btndownload;
    @ViewId(R.id.btnShare)
    ImageView btnShare;
    @ViewId(R.id.progressBar1)
    ProgressBar pbar;

    /**
     * Runs the framework back handling first and then superOnBackPressed, which is the same call
     * the back button makes in the presenter.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }

}
