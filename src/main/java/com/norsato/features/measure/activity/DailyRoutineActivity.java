/*
 * Shows daily care guidance as HTML in a WebView with a back control. DailyRoutinePresenter, in
 * the same package, fills the page and wires the button. Back runs the superclass handler and then
 * superOnBackPressed.
 */
package com.norsato.features.measure.activity;

import android.webkit.WebView;
import android.widget.LinearLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_daily_routine)
public class DailyRoutineActivity extends BaseActivity {

    @Presenter
    DailyRoutinePresenter dailyRoutinePresenter;

    @ViewId(R.id.web_daily_care)
    WebView webViewCare;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
