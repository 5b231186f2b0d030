/*
 * Hosts the intro carousel. It declares the pager, the page indicator, the login and sign-up
 * layouts and two arrow images, which the annotations bind to activity_app_intro and hand to
 * IntroPresenter for wiring. The activity itself keeps the window in immersive full screen,
 * setting the flags again after configuration changes and when focus returns. It also passes
 * runtime-permission results back to the presenter so the check runs again.
 */
package com.norsato.features.intro;

import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import me.relex.circleindicator.CircleIndicator;

@LayoutId(R.layout.activity_app_intro)
public class AppIntro extends BaseActivity {

    @Presenter
    IntroPresenter introPresenter;

    @ViewId(R.id.intro_pager)
    ViewPager viewPager;

    @ViewId(R.id.indicator)
    CircleIndicator circleIndicator;

    @ViewId(R.id.login_lay)
    LinearLayout login_lay;

    @ViewId(R.id.started_btn_two)
    Button started_btn_two;

    @ViewId(R.id.signup_lay)
    LinearLayout signup_lay;

    @ViewId(R.id.right_btn)
    ImageView rightBtn;

    @ViewId(R.id.left_btn)
    ImageView leftBtn;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustFullScreen(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns when dialogs or the system permission prompt close, which can bring the
        // bars back, so the flags are set again only when focus is gained.
        if (hasFocus) {
            adjustFullScreen(getResources().getConfiguration());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }

    private void adjustFullScreen(Configuration config) {
        final View decorView = getWindow().getDecorView();
        // The layout flags let content draw under the status and navigation bars without resizing
        // when the bars toggle. The hide flags remove both bars, and sticky immersive lets a swipe
        // show them briefly before they hide again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result starts a fresh check on API 23 and later, so a denial leads straight back
        // into the presenter's dialog-or-request flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            introPresenter.checkPermissions(true);
        }
    }

}
