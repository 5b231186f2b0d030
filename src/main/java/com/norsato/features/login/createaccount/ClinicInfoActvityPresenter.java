/*
 * Drives the clinic-picking screen. On creation it styles the texts, reads the user's origin and
 * the clinic list from the launching intent, and fills the RecyclerView through ClinicInfoAdapter.
 * Skipping and picking a clinic lead to the same next screen, but picking first stores the chosen
 * clinic's scid in secure preferences. The next screen is home for a login origin or a tablet, and
 * the sign-up question flow otherwise.
 */
package com.norsato.features.login.createaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.norsato.R;
import com.norsato.components.model.login.emailverify.ClinicInfo;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

import java.util.List;

public class ClinicInfoActvityPresenter extends BasePresenter<ClinicInfoActvityPresenter, ClinicInfoActivity> {
    ClinicInfoAdapter purposeQueAdapter;
    /**
     * Defaults to "signup" when the intent has no "from" extra; only a case-insensitive match of
     * "FROMLOGIN" changes the routing below.
     */
    private String from = "signup";
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        setTextSize();
        getBaseView().clinic_list_view.setLayoutManager(new LinearLayoutManager(getBaseView()));
        getBaseView().clinic_list_view.hasFixedSize();

        if(getBaseView().getIntent().hasExtra("from")) {
            from = getBaseView().getIntent().getStringExtra("from");
        }
        getBaseView().skip_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Order matters: a login origin goes home even on a phone, then tablets go home,
                // and only phone sign-ups reach SignUpQueActivity.
                if(from.equalsIgnoreCase("FROMLOGIN")){
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    // finishAffinity closes this activity and those under it in the task, so Back
                    // from the next screen does not return here.
                    getBaseView().finishAffinity();
                }else if (Utilities.isTabDevice(getBaseView())){
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                }else {
                    Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                    // Both extras are strings; the second key comes from the str_click_from
                    // resource, not a literal.
                    intent.putExtra("isSkinProfile", "false");
                    intent.putExtra(getBaseView().getResources().getString(R.string.str_click_from), "register");
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                }
            }
        });
        // The intent must carry a Serializable list under "data"; the cast is unchecked, and the
        // adapter calls size() on it.
        List<ClinicInfo> clinicInfoList = (List<ClinicInfo>) getBaseView().getIntent().getExtras().getSerializable("data");
        purposeQueAdapter = new ClinicInfoAdapter(clinicInfoList);
        getBaseView().clinic_list_view.setAdapter(purposeQueAdapter);

        purposeQueAdapter.setOnItemClickListener(new ClinicInfoAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int position, Integer scid) {
                // The scid is stored as text, so 42 becomes "42", and a null Integer becomes
                // "null" through String.valueOf(Object); this happens before navigation starts.
                SecurePreferencesManager.getInstance().putString("scid", String.valueOf(scid));
                if(from.equalsIgnoreCase("FROMLOGIN")){
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                }else if (Utilities.isTabDevice(getBaseView())){
                    Intent intent = new Intent(getBaseView(), HomeActivity.class);
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                }else {
                    Intent intent = new Intent(getBaseView(), SignUpQueActivity.class);
                    intent.putExtra("isSkinProfile", "false");
                    intent.putExtra(getBaseView().getResources().getString(R.string.str_click_from), "register");
                    getBaseView().startActivity(intent);
                    getBaseView().finishAffinity();
                }
            }
        });
    }

    private void setTextSize() {
        // Each size passes through Utilities.pixelsToSp before setTextSize; fonts are chosen by
        // name strings given to Utilities.setFont.
        getBaseView().toolbar_text.setTextSize(Utilities.pixelsToSp(24f));
        getBaseView().select_clinic_text.setTextSize(Utilities.pixelsToSp(18f));
        getBaseView().dont_txt.setTextSize(Utilities.pixelsToSp(14f));
        getBaseView().skip_btn.setTextSize(Utilities.pixelsToSp(16f));

        Utilities.setFont(getBaseView().toolbar_text, "FONT_SEMI_BOLD");
        Utilities.setFont(getBaseView().select_clinic_text, "FONT_BOLD");
        Utilities.setFont(getBaseView().dont_txt, "FONT_REGULAR");
        Utilities.setFont(getBaseView().skip_btn, "FONT_MEDIUM");
    }


}
