package com.norsato.features.appointment;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

/**
 * Doctor-finding screen; views are bound by id and behaviour sits in FindDoctorPresenter.
 */
@LayoutId(R.layout.activity_find_doctor)
public class FindDoctorActivity extends BaseActivity {
  @ViewId(R.ViewIds.llBack)
  LinearLayout llBack;

  @ViewId(R.ViewIds.toolbar_text)
  TextView toolbar_text;

  @ViewId(R.ViewIds.btnBookAppointment)
  Button btnBookAppointment;

  @ViewId(R.ViewIds.btnBookOnlineConsult)
  Button btnBookOnlineConsult;

  @ViewId(R.ViewIds.btnChatRoom)
  Button btnChatRoom;

  @ViewId(R.ViewIds.llAR)
  LinearLayout llAR;

  @ViewId(R.ViewIds.btnAllAppointment)
  Button btnAllAppointment;

  @ViewId(R.ViewIds.btnChatRoomIndia)
  Button btnChatRoomIndia;

  @ViewId(R.ViewIds.llARIndia)
  LinearLayout llARIndia;

  @ViewId(R.ViewIds.btnAllAppointmentIndia)
  Button btnAllAppointmentIndia;

  @ViewId(R.ViewIds.insta_btn)
  TextView insta_btn;

  @ViewId(R.ViewIds.clinic_list_recyler)
  RecyclerView clinic_list_recyler;

  @ViewId(R.ViewIds.top_btn_view)
  LinearLayout top_btn_view;

  @ViewId(R.ViewIds.clinic_top_view)
  LinearLayout clinic_top_view;

  @ViewId(R.ViewIds.fb_page_btn)
  TextView fb_page_btn;

  @Presenter
  FindDoctorPresenter findDoctorPresenter;

  /**
   * Runs the base class back step before the platform handling, the reverse of CouponActivity.
   */
  @Override
  public void onBackPressed() {
    superOnBackPressed();
    super.onBackPressed();
  }
}
