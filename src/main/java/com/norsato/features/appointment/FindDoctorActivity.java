/*
 * Find-doctor screen: binds the back row, toolbar title, booking, online-consult, chat-room and
 * all-appointment buttons, their India-suffixed variants, two text views and a clinic list
 * RecyclerView by id for FindDoctorPresenter. Apart from back handling, no behaviour is defined
 * here.
 */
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

@LayoutId(R.layout.activity_find_doctor)
public class FindDoctorActivity extends BaseActivity {
  @ViewId(R.id.llBack)
  LinearLayout llBack;

  @ViewId(R.id.toolbar_text)
  TextView toolbar_text;

  @ViewId(R.id.btnBookAppointment)
  Button btnBookAppointment;

  @ViewId(R.id.btnBookOnlineConsult)
  Button btnBookOnlineConsult;

  @ViewId(R.id.btnChatRoom)
  Button btnChatRoom;

  @ViewId(R.id.llAR)
  LinearLayout llAR;

  @ViewId(R.id.btnAllAppointment)
  Button btnAllAppointment;

  @ViewId(R.id.btnChatRoomIndia)
  Button btnChatRoomIndia;

  @ViewId(R.id.llARIndia)
  LinearLayout llARIndia;

  @ViewId(R.id.btnAllAppointmentIndia)
  Button btnAllAppointmentIndia;

  @ViewId(R.id.insta_btn)
  TextView insta_btn;

  @ViewId(R.id.clinic_list_recyler)
  RecyclerView clinic_list_recyler;

  @ViewId(R.id.top_btn_view)
  LinearLayout top_btn_view;

  @ViewId(R.id.clinic_top_view)
  LinearLayout clinic_top_view;

  @ViewId(R.id.fb_page_btn)
  TextView fb_page_btn;

  @Presenter
  FindDoctorPresenter findDoctorPresenter;

  /**
   * Calls superOnBackPressed before the platform back step, the reverse of the order
   * CouponActivity uses.
   */
  @Override
  public void onBackPressed() {
    superOnBackPressed();
    super.onBackPressed();
  }
}
