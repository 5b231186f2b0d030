/*
 * Hosts the start-checkup screen. It names its layout, its start and back buttons, and the
 * StartHealthCheckupPresenter that wires those buttons and reacts to the result of the request.
 */
package com.norsato.features.skinreport;

import android.widget.Button;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_start_health_checkup)
public class StartHealthCheckupActivity extends BaseActivity {
    @Presenter
    StartHealthCheckupPresenter startHealthCheckupPresenter;
    @ViewId(R.id.start_healthCheckup)
    Button btnStartCheckup;
    @ViewId(R.id.btnBack)
    ImageView btnBack;

    /**
     * Hardware back and the on-screen back button both end in superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        superOnBackPressed();
    }
}
