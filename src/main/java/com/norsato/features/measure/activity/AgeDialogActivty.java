/*
 * Hosts the age and gender prompt: an age field revealed on demand, male and female choices, a
 * continue button and a close button. The views are package-private so AgeDialogPresenter, in the
 * same package, can wire and read them.
 */
package com.norsato.features.measure.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.age_dailog)
public class AgeDialogActivty extends BaseActivity {
    @Presenter
    AgeDialogPresenter ageDialogPresenter;
    @ViewId(R.id.cross_btn) ImageView cross_btn;
    @ViewId(R.id.change_age) TextView changeAge;
    @ViewId(R.id.age_lay) LinearLayout ageLay;
    @ViewId(R.id.edtDob) EditText edtDob;
    /**
     * The gender choices are EditText fields; their clicks are forwarded to the surrounding
     * relMale and relFemale layouts.
     */
    @ViewId(R.id.btnMale) EditText btnMale;
    @ViewId(R.id.relMale) RelativeLayout relMale;
    @ViewId(R.id.btnFemale) EditText btnFemale;
    @ViewId(R.id.relFemale) RelativeLayout relFemale;
    @ViewId(R.id.btnContinue) Button btnContinue;
    @ViewId(R.id.llFemale) LinearLayout llFemale;
    @ViewId(R.id.llMale) LinearLayout llMale;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
