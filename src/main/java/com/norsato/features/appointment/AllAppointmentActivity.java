/*
 * Activity for the appointments screen: the annotations bind its layout and views and attach an
 * AllAppointmentPresenter, which wires them up.
 */
package com.norsato.features.appointment;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.bell.CustomViewPager;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.google.android.material.tabs.TabLayout;

@LayoutId(R.layout.activity_all_appointment)
public class AllAppointmentActivity extends BaseActivity {
    @Presenter
    AllAppointmentPresenter allAppointmentPresenter;
    @ViewId(R.id.btnBack)
    ImageView btnBack;
    @ViewId(R.id.cordinateLayout)
    public CoordinatorLayout coordinatorLayout;
    @ViewId(R.id.container)
    public FrameLayout container;
    @ViewId(R.id.tabLayout)
    TabLayout tabLayout;

    @ViewId(R.id.txtBackBell)
    TextView txtBackBell;

    @ViewId(R.id.toolbar_text)
    public TextView toolbarText;
    @ViewId(R.id.viewPager)
    CustomViewPager viewPager;

    /**
     * When the Intent's "from" extra equals "Profile" (ignoring case), only the default back step
     * runs. Otherwise HomeActivity is started with CLEAR_TOP and PaymentDone=AllAppointment before
     * the default back step. backHandlingForPush then runs, and it may finish this activity or
     * call superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (getIntent() != null && getIntent().hasExtra("from") && getIntent().getStringExtra("from") != null
                && getIntent().getStringExtra("from").equalsIgnoreCase("Profile")) {
            superOnBackPressed();
        } else {
            Intent intent = new Intent(AllAppointmentActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PaymentDone", "AllAppointment");
            startActivity(intent);
            super.onBackPressed();
            allAppointmentPresenter.backHandlingForPush();
        }

    }


}
