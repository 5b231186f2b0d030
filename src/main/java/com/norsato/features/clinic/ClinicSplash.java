/*
 * Splash screen opened on phones after a clinic is found. ClinicSplashPresenter fills its image
 * and name views from saved preferences and hides the loading bar before moving on.
 */
package com.norsato.features.clinic;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_clinic_splash)
public class ClinicSplash extends BaseActivity {

    @Presenter
    ClinicSplashPresenter clinicSplashPresenter;

    @ViewId(R.id.imgClinic)
    ImageView imgClinic;

    @ViewId(R.id.loading)
    ProgressBar loading;

    @ViewId(R.id.txtName)
    TextView txtName;

}
