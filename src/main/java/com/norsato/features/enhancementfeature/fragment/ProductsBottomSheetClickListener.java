/*
 * Adapts the product adapter's item-click callback to the bottom sheet dialog. The constructor
 * captures the dialog, both product lists, the add-to-plan button and its title view. Each click
 * passes them, with the adapter's item count and checked state, to handleProductItemClick.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.widget.Button;
import android.widget.TextView;

import com.norsato.features.enhancementfeature.BottomSelectProductAdapter;

import java.util.List;

public final class ProductsBottomSheetClickListener implements BottomSelectProductAdapter.OnItemClickListener {
    public final ProductsBottomSheetDialog dialog;
    public final List allProductsData;
    public final List selectedProductsData;
    public final Button containerAddtoPlan;
    public final TextView titleAddPlan;

    public ProductsBottomSheetClickListener(ProductsBottomSheetDialog productsBottomSheetDialog, List allProductsData,
            List selectedProductsData, Button button, TextView textView) {
        this.dialog = productsBottomSheetDialog;
        this.allProductsData = allProductsData;
        this.selectedProductsData = selectedProductsData;
        this.containerAddtoPlan = button;
        this.titleAddPlan = textView;
    }

    @Override
    public final void onItemClick(Integer itemCount, boolean checked) {
        // The lists and views are held by reference, so each click hands the dialog the same
        // instances the listener was built with.
        this.dialog.handleProductItemClick(this.allProductsData, this.selectedProductsData, this.containerAddtoPlan, this.titleAddPlan, itemCount, checked);
    }
}
