/*
 * Screen that lists clinics. Its layout, toolbar title, back button, list and coming-soon panel
 * are declared through annotations, and ClinicListActivityPresenter sets up the title font, the
 * back button and the paged list.
 */
package com.norsato.features.cliniclist;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_clinic_list)
public class ClinicListActivity extends BaseActivity {

    @Presenter
    ClinicListActivityPresenter clinicListActivityPresenter;

    //Views
    @ViewId(R.id.toolbar_text)
    TextView textToolbar;

    @ViewId(R.id.btnBack)
    LinearLayout btnBack;

    @ViewId(R.id.allClinicList)
    RecyclerView allClinicList;

    @ViewId(R.id.llComingSoon)
    LinearLayout llComingSoon;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }
}
