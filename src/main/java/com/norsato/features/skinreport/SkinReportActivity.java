/*
 * Hosts the screen that lists previous skin reports and offers a button to start a checkup. The
 * layout and each view are named by annotations, and the annotated SkinReportPresenter wires the
 * buttons, loads the list and reacts to results. The presenter reads the package-private view
 * fields directly, so renaming them or making them private breaks it.
 */
package com.norsato.features.skinreport;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_skin_report)
public class SkinReportActivity extends BaseActivity {
    private RecyclerView recyclerView;
    @Presenter
    SkinReportPresenter skinReportPresenter;
    @ViewId(R.id.toolbar)
    Toolbar toolbar;
    @ViewId(R.id.toolbar_text)
    TextView toolbartext;
    /**
     * The presenter gives this list a LinearLayoutManager and sets a new SkinReportAdaptor on it
     * each time a report list loads successfully.
     */
    @ViewId(R.id.previous_reports_list)
    RecyclerView mRecyclerView;
    @ViewId(R.id.btnBack)
    ImageView btnBack;
    @ViewId(R.id.letsdoit_btn)
    Button btnletsDoit;

    public void setListing(){
        recyclerView=findViewById(R.id.previous_reports_list);

    }
    /**
     * Hardware back and the presenter's back button both end in superOnBackPressed, so the two
     * paths leave the screen the same way.
     */
    @Override
    public void onBackPressed() {
        superOnBackPressed();
    }
}
