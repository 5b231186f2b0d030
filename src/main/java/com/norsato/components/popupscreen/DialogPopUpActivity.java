/*
 * Pop-up screen whose layout and views are named through annotations. The view fields are
 * package-private, so DialogPopUpActivityPresenter in the same package reads gotoapp and gotit
 * directly to attach its click handlers.
 */
package com.norsato.components.popupscreen;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_dialog_pop_up)
public class DialogPopUpActivity extends BaseActivity {

    @Presenter
    DialogPopUpActivityPresenter mDialogPopUpActivityPresenter;

    @ViewId(R.id.gotoapp)
    TextView gotoapp;

    @ViewId(R.id.gotit)
    Button gotit;

    @ViewId(R.id.dayanddaylimit)
    TextView dayanddaylimit;

    @ViewId(R.id.planname)
    TextView planname;

    @ViewId(R.id.textWebView)
    WebView textWebView;

    @Override
    public void onBackPressed() {

        // The default back handling runs first, and only then popFragment.
        super.onBackPressed();
        popFragment();

    }
}
