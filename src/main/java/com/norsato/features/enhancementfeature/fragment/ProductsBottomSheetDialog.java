/*
 * Shows a bottom sheet of products that arrive as a JSON string in the "pList" argument, and lets
 * the user tick rows while a running total and the add button are updated. Selection is kept in
 * two parallel lists: one flag per product in list order, and the ticked indices in tick order.
 * The add button hands both lists to the product listener, shows a popup card after 1 s and
 * dismisses the dialog 2 s after that. Closing, swiping the sheet hidden and the timed close all
 * end in onDismiss, which notifies the dismiss listener.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.ecommerce.ProductObj;
import com.norsato.features.enhancementfeature.BottomSelectProductAdapter;
import com.norsato.features.enhancementfeature.fragment.EnhancementAddPlanFragmentPresenter.ProductSelection;
import com.norsato.utils.util.Utilities;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class ProductsBottomSheetDialog extends BottomSheetDialogFragment {

    /**
     * Receives the selection when add is pressed; while it is null, pressing add does nothing.
     */
    private setProductSelectListener itemClickListner;
    private setDialogDismissListener setDialogDismissListener;


    public void setProductSelectListener(setProductSelectListener listner) {
        itemClickListner = listner;
    }

    public void setDialgDismissSelectListener(setDialogDismissListener listner) {
        setDialogDismissListener = listner;
    }

    public BottomSelectProductAdapter ecomAdapter;
    /**
     * Filled from the "pList" argument in setupDialog; every index in the position list refers
     * into this list.
     */
    private List<ProductObj> productsList;


    /**
     * Turns a swipe to the hidden state into dismiss(), so the fragment's own onDismiss and the
     * dismiss listener still run.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The design_bottom_sheet view is the sheet container created by the material
        // BottomSheetDialog. Setting EXPANDED opens the sheet fully each time it starts, and a
        // peek height of -1 is BottomSheetBehavior's automatic peek height.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(getDialog().findViewById(R.id.design_bottom_sheet));
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setPeekHeight(-1);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_plist_bottom_sheet, null);
        dialog.setContentView(contentView);
        // Requires the arguments to hold "pList" as a JSON array of ProductObj; the TypeToken
        // keeps the generic list type for Gson.
        String pl = getArguments().getString("pList");
        productsList = new Gson().fromJson(pl, new TypeToken<List<ProductObj>>() {
        }.getType());
        TextView headerText = contentView.findViewById(R.id.header_txt_qm);
        TextView totalText = contentView.findViewById(R.id.total_price);
        Button addToBtn = contentView.findViewById(R.id.add_tocart_btn);
        RecyclerView recyclerView = contentView.findViewById(R.id.enhancementproduct_new);
        ImageView closeView = contentView.findViewById(R.id.close_btn);
        CardView cardPopUp = contentView.findViewById(R.id.toast_popup);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // One unticked flag per product, at the same index as productsList; positionlist starts
        // empty and gains an index each time a row is ticked.
        final List<ProductSelection> selectedProduct = new ArrayList<>();
        final List<Integer> positionlist = new ArrayList<>();

        for (ProductObj obj : productsList) {
            selectedProduct.add(new ProductSelection(false, obj.getpId()));
        }


        final BottomSelectProductAdapter ecomAdapter = new BottomSelectProductAdapter(productsList);
        recyclerView.setAdapter(ecomAdapter);

        // The row listener is given this fragment together with the shared lists, the button and
        // the total text, so a row click can update all of them.
        ecomAdapter.setOnItemClickListener(new ProductsBottomSheetClickListener(this, selectedProduct, positionlist, addToBtn, totalText));

        addToBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedProduct holds a flag for every product whether ticked or not, so this
                // check passes whenever there is at least one product. The listener receives the
                // full flag list plus the ticked positions.
                if (!selectedProduct.isEmpty()) {
                    if (itemClickListner != null) {
                        itemClickListner.onProductsSelected(selectedProduct, positionlist);
                        // The popup appears 1000 ms after the press and the dialog closes 2000 ms
                        // after that, 3 s in all.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cardPopUp.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            }
                        }, 1000);


                    }
                }

            }
        });

        headerText.setTextSize(Utilities.pixelsToSp(20));
        Utilities.setFont(headerText, "FONT_SEMI_BOLD");


        closeView.setOnClickListener(view -> {
            dialog.dismiss();
        });


        // The content view's parent is the sheet container inside a CoordinatorLayout, so its
        // layout params carry the BottomSheetBehavior that the hide callback is attached to.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            bottomSheetBehavior.setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }

    }

    /**
     * A row was ticked or unticked: updates its selection, the ticked positions, the button and
     * the total.
     */
    void handleProductItemClick(List<ProductSelection> selectedProduct, List<Integer> positionlist, Button addToBtn,
            TextView totalText, Integer positon, boolean isChecked) {
        // The row index addresses both selectedProduct and productsList.
        selectedProduct.get(positon).setChecked(isChecked);
        if (isChecked) {
            positionlist.add(positon);
        } else {
            // Integer.valueOf makes this remove the matching value; remove(int) would remove by
            // index instead.
            positionlist.remove(Integer.valueOf(positon));
        }

        // The total is rebuilt from scratch over the ticked rows. For example, rows 0 and 2 ticked
        // with getSelpr values 100 and 250 give 350, shown after the rs_str text.
        int total = 0;
        for (Integer integerpos : positionlist) {
            total += productsList.get(integerpos).getSelpr();
        }

        // The add button stays enabled only while at least one row is ticked.
        if (!positionlist.isEmpty()) {
            addToBtn.setEnabled(true);
        } else {
            addToBtn.setEnabled(false);
        }
        totalText.setText(getResources().getString(R.string.rs_str) + total);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (setDialogDismissListener != null){
            setDialogDismissListener.onDismiss();
        }
    }

    /**
     * Callback that the add button uses to hand over the per-product flags and the ticked
     * positions.
     */
    public interface setProductSelectListener {
        void onProductsSelected(List<ProductSelection> selectedProduct, List<Integer> positions);
    }
    public interface setDialogDismissListener {
        void onDismiss();
    }
}
