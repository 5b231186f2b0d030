/*
 * Concern-selection screen for the activity_categories_update layout. It holds seven
 * icon-and-label pairs, a next button and a back container, which its CategoriesPresenterUpdated
 * works with. Back presses do not return to the previous screen. They open ConsultPaymentActivity
 * when BeautyBuildConfig.BYE_PASS is 0 and WebViewActivity otherwise, then close this screen.
 */
package com.norsato.features.consult.categories;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.features.consult.consultdetail.payment.ConsultPaymentActivity;
import com.norsato.features.consult.consultdetail.payment.WebViewActivity;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_categories_update)
public class CategoriesActivityUpdate extends BaseActivity {

   @ViewId(R.id.btnNext)
   Button btnNext;
   @ViewId(R.id.btnBack)
   LinearLayout btnBack;

    @ViewId(R.id.imgAa)
    CircleImageView imgAa;
    @ViewId(R.id.txtAa)
    TextView txtAa;

    @ViewId(R.id.imgWs)
    CircleImageView imgWs;
    @ViewId(R.id.txtWs)
    TextView txtWs;

    @ViewId(R.id.imgOp)
    CircleImageView imgOp;
    @ViewId(R.id.txtOp)
    TextView txtOp;

    @ViewId(R.id.imgMoistur)
    CircleImageView imgMoistur;
    @ViewId(R.id.txtMoistur)
    TextView txtMoistur;

    @ViewId(R.id.imgHf)
    CircleImageView imgHf;
    @ViewId(R.id.txtHf)
    TextView txtHf;

    @ViewId(R.id.imgSs)
    CircleImageView imgSs;
    @ViewId(R.id.txtSs)
    TextView txtSs;

    @ViewId(R.id.imgOthers)
    CircleImageView imgOthers;
    @ViewId(R.id.txtOthers)
    TextView txtOthers;


   /**
    * Used when logging a failure inside onBackPressed.
    */
   String TAG = "CategoriesActivityUpdate";
   @Presenter
   CategoriesPresenterUpdated categoriesPresenterUpdated;

    /**
     * super.onBackPressed is never called, so the default back navigation does not run and this
     * screen only closes through finish below.
     */
    @Override
    public void onBackPressed() {
        try {
            Intent intent;
            if (BeautyBuildConfig.BYE_PASS == 0) {
                intent = new Intent(CategoriesActivityUpdate.this, ConsultPaymentActivity.class);
            } else {
                intent = new Intent(CategoriesActivityUpdate.this, WebViewActivity.class);
            }
            // Both target screens receive the same clickFrom extra, so they can tell they were
            // opened from here.
            intent.putExtra("clickFrom", "concernpopup");
            startActivity(intent);
            // Reached only after startActivity returns, so the new screen is already launched when
            // this one finishes.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            L.d(TAG, e.getMessage());
        }
    }
}
