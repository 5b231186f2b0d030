/*
 * Screen bound to activity_consult_rules. It holds the proceed and back views that
 * ConsultRulesPresenter wires up, and it calls both back-handling steps when the system back is
 * pressed.
 */
package com.norsato.features.consult.consultdetail.consultrules;

import android.widget.Button;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_consult_rules)
public class ConsultRulesActivity extends BaseActivity {

    /**
     * The presenter reaches the two views below directly, so they are package-private.
     */
    @Presenter
    ConsultRulesPresenter consultRulesPresenter;

    @ViewId(R.id.btnLetMeConsult)
    Button btnLetMeConsult;

    @ViewId(R.id.btnBack)
    ImageView btnBack;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the framework's own back handling, on every system back press.
        superOnBackPressed();
    }
}
