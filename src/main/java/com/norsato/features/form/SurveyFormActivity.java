/*
 * Survey screen holding two question lists, skin type and sensitivity, with save, skip and back
 * controls. Its views are bound through @ViewId ids, its layout through @LayoutId, and its
 * presenter through @Presenter. The only logic here is the back handling, which depends on how the
 * screen was opened.
 */
package com.norsato.features.form;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_survey_form)
public class SurveyFormActivity extends BaseActivity {

    @ViewId(R.id.txtSelectSkinTpye)
    TextView txtSelectSkinTpye;
    @ViewId(R.id.recyListSkinType)
    RecyclerView recyListSkinType;
    @ViewId(R.id.recyListSensitivitySkin)
    RecyclerView recyListSensitivitySkin;
    @ViewId(R.id.btnSave)
    Button btnSave;
    @ViewId(R.id.btnSkip)
    Button btnSkip;
    @ViewId(R.id.backbutton)
    ImageView backButton;

    /**
     * If the click-from extra (keyed by the str_click_from resource) equals "register" in any
     * case, back opens HomeActivity and finishAffinity closes this task's activities, so back
     * never returns to registration. Any other value, or no extra, falls back to the default back
     * handling followed by BaseActivity's superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        String clickFrom=getIntent().getStringExtra(getResources().getString(R.string.str_click_from));
        if (clickFrom!=null&&clickFrom.equalsIgnoreCase("register")){
            Intent intent=new Intent(SurveyFormActivity.this, HomeActivity.class);
            startActivity(intent);
            finishAffinity();
        }else {
            super.onBackPressed();
            superOnBackPressed();
        }

    }

    @Presenter
    SurveyFormPresnter surveyFormPresnter;

}
