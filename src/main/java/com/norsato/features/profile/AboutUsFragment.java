/*
 * Holds the views of the about screen, bound by @ViewId to ids in the activity_contact_us layout,
 * plus its presenter, which fills the version text and web view and wires the back button.
 */
package com.norsato.features.profile;

import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_contact_us)
public class AboutUsFragment extends BaseFragment {
    /**
     * AboutUsPresenter reads textView, backLayBtn and about_webview straight from these
     * package-private fields.
     */
    @Presenter
    AboutUsPresenter contectUsPresenter;
    @ViewId(R.id.app_version_txt)
    TextView textView;
    @ViewId(R.id.back_lay_btn2)
    LinearLayout backLayBtn;
    @ViewId(R.id.about_webview)
    WebView about_webview;
}
