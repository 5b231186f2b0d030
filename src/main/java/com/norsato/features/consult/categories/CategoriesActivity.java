/*
 * Screen for the activity_categories layout that exposes a multi-choice list, a next button and a
 * back image for its CategoriesPresenter to wire up.
 */
package com.norsato.features.consult.categories;

import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_categories)
public class CategoriesActivity extends BaseActivity {

   @ViewId(R.id.recyMultiChoiceList)
   RecyclerView recyMultiChoiceList;
   @ViewId(R.id.btnNext)
   Button btnNext;
   @ViewId(R.id.btnBack)
   ImageView btnBack;
   /**
    * The presenter logs unhandled callback action names under this tag.
    */
   String TAG = "CategoriesActivity";
   @Presenter
   CategoriesPresenter categoriesPresenter;

   /**
    * Runs the platform back handling first and then the base class's superOnBackPressed, in that
    * order.
    */
   @Override
   public void onBackPressed() {
        super.onBackPressed();
        superOnBackPressed();
   }
}
