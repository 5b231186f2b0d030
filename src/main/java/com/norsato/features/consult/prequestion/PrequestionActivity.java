/*
 * Screen for the pre-consult question list; its presenter drives the views bound here. Back runs
 * the base class's superOnBackPressed and then the framework back. The camera permission result
 * for request code 1 is logged as an allow or deny event, and only allow hands control to the
 * presenter along with the isSkip flag.
 */
package com.norsato.features.consult.prequestion;

import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_prequestion)
public class PrequestionActivity extends BaseActivity {
    @Presenter
    PrequestionPresenter prequestionPresenter;

    @ViewId(R.id.btnBackPre)
    ImageView btnBackPre;

    @ViewId(R.id.btnSkip)
    Button btnSkip;

    @ViewId(R.id.txtSelectedCat)
    TextView txtSelectedCat;

    @ViewId(R.id.recyListPreQuestion)
    RecyclerView recyListPreQuestion;

    @ViewId(R.id.relBtnLayout)
    RelativeLayout relBtnLayout;

    @ViewId(R.id.btnSave)
    Button btnDone;

    @ViewId(R.id.txtNoDatFound)
    TextView txtNoDatFound;


    /**
     * Read when camera permission is granted and passed to forwardControlConsultActivty.
     */
    public boolean isSkip;

    @Override
    public void onBackPressed() {
        superOnBackPressed();
        super.onBackPressed();

    }

    /**
     * To handle permission callback
     *
     * @param requestCode  request code 1 is handled here
     * @param permissions  requested permissions
     * @param grantResults Allow and Denied Button
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {

            // Android delivers an empty grantResults when the request is cancelled; that case
            // falls through to the deny branch.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "allow");
                prequestionPresenter.forwardControlConsultActivty(isSkip, true);

            } else {

                BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button", "deny");
            }
        }
    }


}
