/*
 * Screen that lists pre-questions; its layout, views and presenter are bound through the LayoutId,
 * ViewId and Presenter annotations, and PrequestionViewPresenter reads these package-visible
 * fields directly to fill the list and handle the back button.
 */
package com.norsato.features.prequesview;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_prequestion)
public class PrequestionViewActivity extends BaseActivity {
    @Presenter
    PrequestionViewPresenter prequestionPresenter;

    @ViewId(R.id.recyListPreQuestion)
    RecyclerView recyListPreQuestion;
    @ViewId(R.id.no_data_txt)
    TextView no_data_txt;
    @ViewId(R.id.txtSelectedCat)
    TextView txtSelectedCat;
    @ViewId(R.id.btnSave)
    Button btnDone;
    @ViewId(R.id.txtNoDatFound)
    TextView txtNoDatFound;
    @ViewId(R.id.btnBackPre)
    ImageView btnBackPre;

    /**
     * Both the system back key and the btnBackPre click reach this, running superOnBackPressed
     * before the superclass handling.
     */
    @Override
    public void onBackPressed() {

        superOnBackPressed();
        super.onBackPressed();
    }


}
