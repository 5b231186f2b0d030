/*
 * Coupon screen: binds the toolbar title, the back button and the coupon-availability text by id,
 * and CouponPresenter sets them up.
 */
package com.norsato.features.appointment;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_coupon)
public class CouponActivity extends BaseActivity {

    @ViewId(R.id.toolbar_text)
    TextView toolbarText;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @ViewId(R.id.txtCouponAvailabilty)
    TextView txtCouponAvailabilty;

     @Presenter
    CouponPresenter couponPresenter;

     /**
      * Runs the platform back step first and then superOnBackPressed, the same call the toolbar
      * back button makes.
      */
     @Override
     public void onBackPressed() {
          super.onBackPressed();
          superOnBackPressed();
     }
}
