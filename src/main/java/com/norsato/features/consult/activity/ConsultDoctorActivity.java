/*
 * Hosts the consult-doctor screen and exposes its views to ConsultDoctorPresenter through view-id
 * annotated fields. Back presses are routed by the "clickFrom" intent extra to the home screen,
 * the quick-measure analysis screen, or the default back behaviour. When the fine-location
 * permission request returns, the presenter is started on either a location-aware or a
 * location-free path. It uses isASCID or the stored scid together with the stored email.
 */
package com.norsato.features.consult.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.QuickMeasureAnalysisActivity;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_consult_doctor)
public class ConsultDoctorActivity extends BaseActivity {

    /**
     * Request code matched in onRequestPermissionsResult; results for any other code are not
     * handled by this class.
     */
    private static final int ACCESS_FINE_LOCATION_INTENT_ID = 3;
    @ViewId(R.id.txtResponseHour)
    public TextView txtResponseHour;
    @ViewId(R.id.txtResponseTiming)
    public TextView txtResponseTiming;
    @ViewId(R.id.txtAllApointment)
    public TextView txtAllAppointment;
    @ViewId(R.id.txtWorkingTime)
    public TextView txtWorkingTime;
    @ViewId(R.id.txtWorkingDay)
    public TextView txtWorkingDay;
    @ViewId(R.id.progress_bar_new)
    public ProgressBar progress_bar_new;
    @ViewId(R.id.btnDone)
    public TextView btnDone;
    @ViewId(R.id.relDocVacation)
    public RelativeLayout relDocVacation;
    @ViewId(R.id.cardNotification)
    public CardView cardNotification;
    @ViewId(R.id.txtSelectDoctor)
    public TextView txtSelectDoctor;
    @ViewId(R.id.txtMedicalRecord)
    public TextView txtMedicalRecord;
    @ViewId(R.id.txtDataRecord)
    public TextView txtDataRecord;
    @ViewId(R.id.recyConsultList)
    RecyclerView recyConsultList;
    @ViewId(R.id.recycler_view_container)
    LinearLayout recyclerViewContainer;
    @ViewId(R.id.btnBack)
    LinearLayout btnBack;
    @ViewId(R.id.toolbar_text)
    public TextView toolbarText;
    /**
     * When non-null, this value replaces the stored scid in both branches of the permission result
     * handler.
     */
    public String isASCID = null;
    @Presenter
    ConsultDoctorPresenter consultPresenter;

    @Override
    public void onBackPressed() {
        // Origins compare case-insensitively. "Home" opens HomeActivity, while the quick-measure
        // constant and "COMPARE" both open QuickMeasureAnalysisActivity; those branches only start
        // the target activity. A missing or other origin falls through to the default back
        // handling followed by superOnBackPressed.
        String clickFrom = getIntent().getStringExtra("clickFrom");
        if(clickFrom != null && clickFrom.equalsIgnoreCase("Home")) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        else if(clickFrom != null && clickFrom.equalsIgnoreCase(Constants.STR_QUICK_MEASRUE)) {
            startActivity(new Intent(this, QuickMeasureAnalysisActivity.class));
        }
        else if(clickFrom != null && clickFrom.equalsIgnoreCase("COMPARE")) {
            startActivity(new Intent(this, QuickMeasureAnalysisActivity.class));
        }
        else {
            super.onBackPressed();

            superOnBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_FINE_LOCATION_INTENT_ID) {
            // Missing preferences fall back to scid "1" and a null email.
            String scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "1");
            String usrID = SecurePreferencesManager.getInstance().getSecurePreferences().getString("email", null);

            // An empty grantResults array counts as a denial, so an interrupted permission prompt
            // takes the initiWithout path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (isASCID != null) {
                    consultPresenter.initGoogleAPIClient(isASCID, usrID);
                } else {
                    consultPresenter.initGoogleAPIClient(scid, usrID);
                }
            } else {
                if (isASCID != null) {
                    consultPresenter.initiWithout(isASCID, usrID);
                } else {
                    consultPresenter.initiWithout(scid, usrID);
                }
            }
        }
    }
}
