/*
 * Screen that shows a skin-topic page in a WebView under a toolbar with a back control; its views
 * are bound by id through annotations, and SkinDetailPresenter loads the content.
 */
package com.norsato.features.measure.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_skin_activty)
public class SkinDetailActivty extends BaseActivity {

    @Presenter
    SkinDetailPresenter skinDetailPresenter;

    @ViewId(R.id.toolbar)
    Toolbar toolbar;

    @ViewId(R.id.toolbar_text)
    TextView toolbartext;

    @ViewId(R.id.backbutton)
    LinearLayout backbutton;

    @ViewId(R.id.detail_view)
    WebView detail_view;

    /**
     * Back runs the platform handling and then the base class's superOnBackPressed, the same
     * method the presenter's back control calls.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
