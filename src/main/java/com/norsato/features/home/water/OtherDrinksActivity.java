/*
 * Screen where the user picks a drink type and a serving size to log water. The activity only
 * declares its layout and the views bound by @ViewId. OtherDrinksActivityPresenter reads these
 * fields directly to wire the lists, the clicks and the water calculation.
 */
package com.norsato.features.home.water;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_other_drinks)
public class OtherDrinksActivity extends BaseActivity {

    @ViewId(R.id.crossWater)
    ImageView crossWater;
    @ViewId(R.id.txtSelectDrinks)
    TextView txtSelectDrinks;
    @ViewId(R.id.txtSelectQuantity)
    TextView txtSelectQuantity;
    @ViewId(R.id.listSelectDrinks)
    RecyclerView listSelectDrinks;
    @ViewId(R.id.listSelectQuantity)
    RecyclerView listSelectQuantity;
    @ViewId(R.id.btnAdd)
    Button btnAdd;
    @ViewId(R.id.llSelectedQuantity)
    LinearLayout llSelectedQuantity;
    @ViewId(R.id.txtWaterMl)
    TextView txtWaterMl;
    @ViewId(R.id.txtApprox)
    TextView txtApprox;
    @ViewId(R.id.txtEqualto)
    TextView txtEqualto;
    @ViewId(R.id.txtOtherDrinkCap)
    TextView txtOtherDrinkCap;
    @Presenter
    OtherDrinksActivityPresenter otherDrinksActivityPresenter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
    }

}
