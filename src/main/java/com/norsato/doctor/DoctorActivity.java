/*
 * Hosts the doctor screens in the container fragment slot, with a toolbar, a clinic name and
 * selector, and profile, contacts, appointment and chat entries bound through @ViewId. Activity
 * results and permission results are forwarded to whatever fragment sits in the container. Back
 * also pops a fragment, and toolbar visibility goes through DoctorPresenter. Static fields hold
 * clinic, date, position and model values that outlive any single instance.
 */
package com.norsato.doctor;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import java.util.Date;

@LayoutId(R.layout.activity_doctor)
public class DoctorActivity extends BaseActivity {

    /**
     * Being static, these values persist for the whole process and are shared by every instance;
     * the boxed Integer and Date fields start as null, not 0.
     */
    public static Boolean isClinicListSet = false;
    public static Integer selectedClinicPOSActivity;
    public static Date selectedDateOfMonthActivity;
    public static Integer recyclerTimePosActivity;
    /**
     * Typed as Object, so readers have to cast to the concrete model type.
     */
    public static Object patientModel = null;
    public static Object chatModel = null;
    @Presenter
    public DoctorPresenter mDoctorPresenter;


    @ViewId(R.id.clinic_name)
    TextView clinicname;
    /**
     * Public, like title and mDoctorPresenter, so code outside this class can reach it directly.
     */
    @ViewId(R.id.toolbar)
    public Toolbar toolbar;
    @ViewId(R.id.toolbar_container)
    FrameLayout toolbar_container;
    @ViewId(R.id.profilell)
    LinearLayout profilell;
    @ViewId(R.id.allcontactsll)
    LinearLayout allcontactsll;
    @ViewId(R.id.app_view)
    LinearLayout appoView;
    @ViewId(R.id.chatsll)
    LinearLayout chatsll;
    public @ViewId(R.id.title)
    TextView title;
    @ViewId(R.id.filter)
    ImageView filter;
    @ViewId(R.id.profileimage)
    ImageView profileimage;
    @ViewId(R.id.contactimage)
    ImageView contactimage;
    @ViewId(R.id.appimage)
    ImageView appoImage;
    @ViewId(R.id.chatimage)
    ImageView chatimage;

    @ViewId(R.id.tvcontacts)
    TextView tvcontacts;

    @ViewId(R.id.tvprofile)
    TextView tvprofile;

    @ViewId(R.id.tvchat)
    TextView tvchat;
    @ViewId(R.id.tvapp)
    TextView tvAppo;
    @ViewId(R.id.clin_lay_opt)
    LinearLayout clin_lay_opt;
    @ViewId(R.id.clinic_listing_down)
    ImageView downarrow;

    @Override
    public void onBackPressed() {
        // Every back press runs both steps: the framework back handling first, then BaseActivity's
        // popFragment.
        super.onBackPressed();
        this.popFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super has done its own dispatch, the result also goes to the fragment now in the
        // container.
        getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the container fragment in the same way.
        getSupportFragmentManager().findFragmentById(R.id.container).onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void hideToolBar() {
        mDoctorPresenter.hideToolBar();
    }

    public void showToolBar() {
        mDoctorPresenter.showToolBar();
    }

}
