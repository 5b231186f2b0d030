/*
 * Drives the other-drinks screen. It builds a drink-type grid and a serving-size grid from fixed
 * models and keeps each list's selection flags in step with taps. It then turns the chosen size
 * into millilitres of water using the drink's water percentage. Both tap handlers and the
 * custom-capacity dialog feed into showNetWaterInTextView, which reads the shared selection
 * indices, strCapacity and isOtherCapacity to update the result row and the custom-capacity field.
 * Pressing add posts the computed amount on the default EventBus and closes the activity.
 */
package com.norsato.features.home.water;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.utils.L;
import com.norsato.utils.commons.base.presenters.BasePresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class OtherDrinksActivityPresenter extends BasePresenter<OtherDrinksActivityPresenter, OtherDrinksActivity> implements View.OnClickListener {
    /**
     * Ten drink models; each carries the water percentage used by the calculation, and at most one
     * is flagged selected.
     */
    private ArrayList<SelectDrinkModel> selectDrinkModelArrayList;
    /**
     * Five preset serving sizes; at most one is flagged selected, and tapping the selected one
     * clears it.
     */
    private ArrayList<SelectDrinkModel> selectQuantityModelArrayList;
    private SelectDrinkAdapter selectDrinkAdapter;
    private SelectQuantityAdapter selectQuantityAdapter;
    /**
     * Models of the current drink and size, refreshed on each recalculation in
     * showNetWaterInTextView.
     */
    private SelectDrinkModel selectDrinkModel, selectDrinkModelQuntity;
    /**
     * Holds the latest dialog; the Done and cancel listeners dismiss through this field, so
     * showDialog must assign it before those buttons can act.
     */
    private AlertDialog alert_dialog = null;
    /**
     * Last computed water amount in ml; this is the value posted when add succeeds.
     */
    private int netWaterWquantity;
    /**
     * -1 means no drink has been picked yet. posSelectQuantity starts at 0 and keeps its last
     * index after a size is deselected, so it is only read after checkSelectYourDrink confirms
     * some size is flagged.
     */
    private int posSelectDrink = -1, posSelectQuantity;
    /**
     * Custom capacity typed in the dialog, kept as text; empty means none. Any path through
     * disableOtherDrinkText or the no-size branch clears it.
     */
    private String strCapacity = "";
    /**
     * True while the custom capacity stands in for a preset size in the calculation and in the add
     * check.
     */
    private boolean isOtherCapacity;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().txtSelectDrinks.setTypeface(null, Typeface.BOLD);
        // Drinks are laid out four per row.
        GridLayoutManager drinksLayoutManager = new GridLayoutManager(getBaseView(), 4);
        getBaseView().listSelectDrinks.setLayoutManager(drinksLayoutManager);
        getBaseView().listSelectDrinks.setHasFixedSize(true);
        getBaseView().listSelectDrinks.setItemAnimator(new DefaultItemAnimator());

        // The list must exist before the adapter is built; the tap handlers change selection flags
        // on these same models and then notify the adapter to redraw.
        setImageListofOtherDrinks();
        selectDrinkAdapter = new SelectDrinkAdapter(getBaseView(), selectDrinkModelArrayList);
        getBaseView().listSelectDrinks.setAdapter(selectDrinkAdapter);
        selectDrinkAdapter.setOnItemClickListener(new SelectDrinkAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(final int pos, final String selectedDrinkType) {
                setValueOnSelectionDrinkType(selectedDrinkType);
            }
        });

        //set selectQuantity data
        getBaseView().txtSelectQuantity.setTypeface(null, Typeface.BOLD);
        // Sizes are laid out five per row.
        GridLayoutManager quantityLayoutManager = new GridLayoutManager(getBaseView(), 5);
        getBaseView().listSelectQuantity.setLayoutManager(quantityLayoutManager);
        getBaseView().listSelectQuantity.setHasFixedSize(true);
        getBaseView().listSelectQuantity.setItemAnimator(new DefaultItemAnimator());

        setImageListofSelectQuntity();
        selectQuantityAdapter = new SelectQuantityAdapter(getBaseView(), selectQuantityModelArrayList);
        getBaseView().listSelectQuantity.setAdapter(selectQuantityAdapter);
        // The size adapter uses SelectDrinkAdapter's listener type; the string passed back is the
        // tapped size's label.
        selectQuantityAdapter.setOnItemClickListener(new SelectDrinkAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(final int pos, final String selectedDrinkType) {
                setValueOnSelectionQuantityType(selectedDrinkType);
            }
        });

        // All three views are handled in onClick below.
        getBaseView().crossWater.setOnClickListener(this);
        getBaseView().btnAdd.setOnClickListener(this);
        getBaseView().txtOtherDrinkCap.setOnClickListener(this);
    }

    /**
     * Builds the presets in ascending order: 150, 250, 330, 350 and 500 ml. The resource label is
     * also the key that setValueOnSelectionQuantityType matches on tap.
     */
    private void setImageListofSelectQuntity() {
        selectQuantityModelArrayList = new ArrayList<SelectDrinkModel>();

        SelectDrinkModel selectQuantityModel = new SelectDrinkModel();
        selectQuantityModel.setDrinkType(getBaseView().getResources().getString(R.string.one_fifty_ml));
        selectQuantityModel.setSelectedImagePath(R.drawable.cup_s);
        selectQuantityModel.setUnSelectedImagePath(R.drawable.cup_u);
        selectQuantityModel.setQuanityInMl(150);
        selectQuantityModel.setSlected(false);

        SelectDrinkModel selectQuantityModel2 = new SelectDrinkModel();
        selectQuantityModel2.setDrinkType(getBaseView().getResources().getString(R.string.two_fifty_ml));
        selectQuantityModel2.setSelectedImagePath(R.drawable.drink_s);
        selectQuantityModel2.setUnSelectedImagePath(R.drawable.drink_u);
        selectQuantityModel2.setQuanityInMl(250);
        selectQuantityModel2.setSlected(false);

        SelectDrinkModel selectQuantityModel3 = new SelectDrinkModel();
        selectQuantityModel3.setDrinkType(getBaseView().getResources().getString(R.string.three_thirty_ml));
        selectQuantityModel3.setSelectedImagePath(R.drawable.soft_drink_s);
        selectQuantityModel3.setUnSelectedImagePath(R.drawable.soft_drink_u);
        selectQuantityModel3.setQuanityInMl(330);
        selectQuantityModel3.setSlected(false);

        SelectDrinkModel selectQuantityModel4 = new SelectDrinkModel();
        selectQuantityModel4.setDrinkType(getBaseView().getResources().getString(R.string.three_fifty_ml));
        selectQuantityModel4.setSelectedImagePath(R.drawable.mug_s);
        selectQuantityModel4.setUnSelectedImagePath(R.drawable.mug_u);
        selectQuantityModel4.setQuanityInMl(350);
        selectQuantityModel4.setSlected(false);

        SelectDrinkModel selectQuantityModel5 = new SelectDrinkModel();
        selectQuantityModel5.setDrinkType(getBaseView().getResources().getString(R.string.five_hundred_ml));
        selectQuantityModel5.setSelectedImagePath(R.drawable.shake_s);
        selectQuantityModel5.setUnSelectedImagePath(R.drawable.shake_u);
        selectQuantityModel5.setQuanityInMl(500);
        selectQuantityModel5.setSlected(false);

        selectQuantityModelArrayList.add(selectQuantityModel);
        selectQuantityModelArrayList.add(selectQuantityModel2);
        selectQuantityModelArrayList.add(selectQuantityModel3);
        selectQuantityModelArrayList.add(selectQuantityModel4);
        selectQuantityModelArrayList.add(selectQuantityModel5);

    }

    /**
     * Toggles the tapped size. The label is matched case-insensitively, and a match that is
     * already selected is cleared, so tapping the same size twice leaves none selected. Every
     * other size is always deselected.
     */
    private void setValueOnSelectionQuantityType(final String selectedQuantity) {

        if (selectQuantityModelArrayList != null && selectQuantityModelArrayList.size() > 0) {
            for (int i = 0; i < selectQuantityModelArrayList.size(); i++) {
                if (selectedQuantity.equalsIgnoreCase(selectQuantityModelArrayList.get(i).getDrinkType()) && !selectQuantityModelArrayList.get(i).getSlected()) {
                    posSelectQuantity = i;
                    selectQuantityModelArrayList.get(i).setSlected(true);
                } else {
                    selectQuantityModelArrayList.get(i).setSlected(false);
                }
            }

            // Redraws every row, because the previously selected row can sit anywhere in the grid.
            if (selectQuantityAdapter != null)
                selectQuantityAdapter.notifyItemRangeChanged(0, selectQuantityAdapter.getItemCount());

            // Recalculates before the custom-capacity state is decided, so the result row reflects
            // the new size first.
            showNetWaterInTextView();
            // With no custom capacity and no size selected, the field is reset and enabled only
            // when no drink is selected either; with a drink selected, showNetWaterInTextView has
            // already done this. In every other case (a size selected or custom capacity active),
            // the custom capacity is cleared and the field disabled.
            if (!isOtherCapacity && !checkSelectYourDrink(selectQuantityModelArrayList)) {
                if (!checkSelectYourDrink(selectDrinkModelArrayList)) {
                    getBaseView().txtOtherDrinkCap.setText(getBaseView().getResources().getString(R.string.type_other_capacity_here));
                    enableOtherDrinkText();
                }
            } else {
                disableOtherDrinkText();
            }

        } else
            L.e(getClass(), "SelectQuantityModelArrayList is empty!");
    }

    /**
     * Only restyles and enables the field; unlike disableOtherDrinkText, it leaves strCapacity and
     * isOtherCapacity as they are.
     */
    private void enableOtherDrinkText() {
        getBaseView().txtOtherDrinkCap.setTextColor(ContextCompat.getColor(getBaseView(), R.color.color_pink));
        getBaseView().txtOtherDrinkCap.setBackground(ContextCompat.getDrawable(getBaseView(), R.drawable.purple_line));
        getBaseView().txtOtherDrinkCap.setEnabled(true);
    }

    /**
     * Single selection by case-insensitive label. Unlike the size grid, tapping the drink already
     * selected keeps it selected.
     */
    private void setValueOnSelectionDrinkType(final String selectedDrinkType) {

        if (selectDrinkModelArrayList != null && selectDrinkModelArrayList.size() > 0) {
            for (int i = 0; i < selectDrinkModelArrayList.size(); i++) {
                if (selectedDrinkType.equalsIgnoreCase(selectDrinkModelArrayList.get(i).getDrinkType())) {
                    posSelectDrink = i;
                    selectDrinkModelArrayList.get(i).setSlected(true);
                } else {
                    selectDrinkModelArrayList.get(i).setSlected(false);
                }
            }

            if (selectDrinkAdapter != null)
                selectDrinkAdapter.notifyItemRangeChanged(0, selectDrinkAdapter.getItemCount());

            // Recalculates so the result follows a drink change under an existing size or custom
            // capacity.
            showNetWaterInTextView();

        } else
            L.e(getClass(), "SelectDrinkModelArrayList is empty!");
    }

    /**
     * Water percentages per drink: tea 98, coffee 90, milk 88, yogurt 70, juice 95, wine 0, soda
     * 86, beer 0, soup 85, clear soup 95. A zero gives 0 ml for any size.
     */
    private void setImageListofOtherDrinks() {
        selectDrinkModelArrayList = new ArrayList<SelectDrinkModel>();

        SelectDrinkModel selectDrinkModel = new SelectDrinkModel();
        selectDrinkModel.setDrinkType(getBaseView().getResources().getString(R.string.tea));
        selectDrinkModel.setSelectedImagePath(R.drawable.tea_s);
        selectDrinkModel.setUnSelectedImagePath(R.drawable.tea_u);
        selectDrinkModel.setWaterQuantity(98);
        selectDrinkModel.setSlected(false);

        SelectDrinkModel selectDrinkModel2 = new SelectDrinkModel();
        selectDrinkModel2.setDrinkType(getBaseView().getResources().getString(R.string.coffee));
        selectDrinkModel2.setSelectedImagePath(R.drawable.coffee_s);
        selectDrinkModel2.setUnSelectedImagePath(R.drawable.coffee_u);
        selectDrinkModel2.setWaterQuantity(90);
        selectDrinkModel2.setSlected(false);

        SelectDrinkModel selectDrinkModel3 = new SelectDrinkModel();
        selectDrinkModel3.setDrinkType(getBaseView().getResources().getString(R.string.milk));
        selectDrinkModel3.setSelectedImagePath(R.drawable.milk_s);
        selectDrinkModel3.setUnSelectedImagePath(R.drawable.milk_u);
        selectDrinkModel3.setWaterQuantity(88);
        selectDrinkModel3.setSlected(false);

        SelectDrinkModel selectDrinkModel4 = new SelectDrinkModel();
        selectDrinkModel4.setDrinkType(getBaseView().getResources().getString(R.string.yogurt));
        selectDrinkModel4.setSelectedImagePath(R.drawable.yogurt_s);
        selectDrinkModel4.setUnSelectedImagePath(R.drawable.yogurt_u);
        selectDrinkModel4.setWaterQuantity(70);
        selectDrinkModel4.setSlected(false);

        SelectDrinkModel selectDrinkModel5 = new SelectDrinkModel();
        selectDrinkModel5.setDrinkType(getBaseView().getResources().getString(R.string.juice));
        selectDrinkModel5.setSelectedImagePath(R.drawable.juice_s);
        selectDrinkModel5.setUnSelectedImagePath(R.drawable.juice_u);
        selectDrinkModel5.setWaterQuantity(95);
        selectDrinkModel5.setSlected(false);

        SelectDrinkModel selectDrinkModel6 = new SelectDrinkModel();
        selectDrinkModel6.setDrinkType(getBaseView().getResources().getString(R.string.wine));
        selectDrinkModel6.setSelectedImagePath(R.drawable.wine_s);
        selectDrinkModel6.setUnSelectedImagePath(R.drawable.wine_u);
        selectDrinkModel6.setWaterQuantity(0);
        selectDrinkModel6.setSlected(false);

        SelectDrinkModel selectDrinkModel7 = new SelectDrinkModel();
        selectDrinkModel7.setDrinkType(getBaseView().getResources().getString(R.string.soda));
        selectDrinkModel7.setSelectedImagePath(R.drawable.soda_s);
        selectDrinkModel7.setUnSelectedImagePath(R.drawable.soda_u);
        selectDrinkModel7.setWaterQuantity(86);
        selectDrinkModel7.setSlected(false);

        SelectDrinkModel selectDrinkModel8 = new SelectDrinkModel();
        selectDrinkModel8.setDrinkType(getBaseView().getResources().getString(R.string.beer));
        selectDrinkModel8.setSelectedImagePath(R.drawable.beer_s);
        selectDrinkModel8.setUnSelectedImagePath(R.drawable.beer_u);
        selectDrinkModel8.setWaterQuantity(0);
        selectDrinkModel8.setSlected(false);

        SelectDrinkModel selectDrinkModel9 = new SelectDrinkModel();
        selectDrinkModel9.setDrinkType(getBaseView().getResources().getString(R.string.soup));
        selectDrinkModel9.setSelectedImagePath(R.drawable.soup_s);
        selectDrinkModel9.setUnSelectedImagePath(R.drawable.soup_u);
        selectDrinkModel9.setWaterQuantity(85);
        selectDrinkModel9.setSlected(false);

        SelectDrinkModel selectDrinkModel10 = new SelectDrinkModel();
        selectDrinkModel10.setDrinkType(getBaseView().getResources().getString(R.string.clear_soup));
        selectDrinkModel10.setSelectedImagePath(R.drawable.clear_soup_s);
        selectDrinkModel10.setUnSelectedImagePath(R.drawable.clear_soup_u);
        selectDrinkModel10.setWaterQuantity(95);
        selectDrinkModel10.setSlected(false);

        selectDrinkModelArrayList.add(selectDrinkModel);
        selectDrinkModelArrayList.add(selectDrinkModel2);
        selectDrinkModelArrayList.add(selectDrinkModel3);
        selectDrinkModelArrayList.add(selectDrinkModel4);
        selectDrinkModelArrayList.add(selectDrinkModel5);
        selectDrinkModelArrayList.add(selectDrinkModel6);
        selectDrinkModelArrayList.add(selectDrinkModel7);
        selectDrinkModelArrayList.add(selectDrinkModel8);
        selectDrinkModelArrayList.add(selectDrinkModel9);
        selectDrinkModelArrayList.add(selectDrinkModel10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.crossWater:
                getBaseView().finish();
                break;
            case R.id.btnAdd:
                // Add needs a drink plus either a preset size or a custom capacity. Otherwise a
                // toast names the first thing missing, checking the drink before the size.
                if (selectDrinkModelArrayList != null && selectDrinkModelArrayList.size() > 0){
                    if (checkSelectYourDrink(selectDrinkModelArrayList) && (checkSelectYourDrink(selectQuantityModelArrayList) || isOtherCapacity)) {
                        // The amount travels as an int extra under the key "ml" in an Intent
                        // posted to the default EventBus, then the screen closes.
                        Intent intent = new Intent();
                        intent.putExtra("ml", netWaterWquantity);
                        EventBus.getDefault().post(intent);
                        getBaseView().finish();
                    } else if (!checkSelectYourDrink(selectDrinkModelArrayList)) {
                        Toast.makeText(getBaseView(), R.string.str_select_drink, Toast.LENGTH_LONG).show();
                    } else if (!checkSelectYourDrink(selectQuantityModelArrayList)) {
                        Toast.makeText(getBaseView(), R.string.str_select_quantity, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.txtOtherDrinkCap:
                // Reachable only while the field is enabled; disabled views receive no clicks.
                showDialog(getBaseView());
                break;
        }
    }

    /**
     * A new dialog is built on every call. Outside taps and back cannot close it, so only the
     * layout's Done and cancel buttons dismiss it.
     */
    public void showDialog(final Activity activity) {
        alert_dialog = showCustomDialog(activity);
        alert_dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the dialog layout's own background show.
        alert_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert_dialog.setCancelable(false);
        if (alert_dialog != null && !alert_dialog.isShowing()) {
            alert_dialog.show();
        }
    }

    /**
     * Builds the dialog but does not show it. Inflating against the activity's content view with
     * attachToRoot false gives the root layout params without adding it to that view.
     */
    public AlertDialog showCustomDialog(final Activity activity) {
        ViewGroup container = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_capacity_dialog, container, false);
        final EditText edtCapacity = dialogView.findViewById(R.id.edtCapacity);
        final Button btnDone = dialogView.findViewById(R.id.btnDone);
        final ImageView imgCancel = dialogView.findViewById(R.id.imgCancel);

        // Reopening the dialog prefills the last accepted capacity.
        if(!strCapacity.isEmpty()){
            edtCapacity.setText(strCapacity);
        }

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty entry becomes the custom capacity, closes the dialog and recomputes;
                // for example, 200 with tea gives 200*98/100 = 196 ml. An empty entry keeps the
                // dialog open and leaves custom capacity active only if an earlier value exists.
                final String typedCapacity = edtCapacity.getText().toString();
                if(!typedCapacity.isEmpty()){
                    strCapacity = typedCapacity;
                    alert_dialog.dismiss();
                    isOtherCapacity = true;
                    showNetWaterInTextView();
                    getBaseView().txtOtherDrinkCap.setText(strCapacity+ Constants.ML);
                }else{
                    isOtherCapacity = !strCapacity.isEmpty();
                    Toast.makeText(getBaseView(), R.string.str_enter_other_capacity, Toast.LENGTH_SHORT).show();
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the typed text; custom capacity stays active exactly when a
                // value was accepted earlier.
                if(!strCapacity.isEmpty()){
                    isOtherCapacity = true;
                }else{
                    isOtherCapacity = false;
                }
                showNetWaterInTextView();
                alert_dialog.dismiss();
            }
        });


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.Theme_Dialog_Drink);
        alertDialogBuilder.setView(dialogView);
        return alertDialogBuilder.create();
    }

    /**
     * Does nothing until a drink is chosen. A selected preset size takes priority over a custom
     * capacity; with neither, the result row is hidden and the custom capacity reset.
     */
    private void showNetWaterInTextView() {
        if (posSelectDrink == -1)
            return;
        selectDrinkModel = selectDrinkModelArrayList.get(posSelectDrink);
        if (checkSelectYourDrink(selectQuantityModelArrayList)) {
            selectDrinkModelQuntity = selectQuantityModelArrayList.get(posSelectQuantity);
            // Integer arithmetic: the product is divided by 100 before Math.round, so 330 ml of
            // tea (98) gives 32340 / 100 = 323, dropping the .4.
            netWaterWquantity = Math.round((selectDrinkModelQuntity.getQuanityInMl() * selectDrinkModel.getWaterQuantity()) / 100);

            getBaseView().llSelectedQuantity.setVisibility(View.VISIBLE);
            getBaseView().txtWaterMl.setText(netWaterWquantity + Constants.ML_WATER);
            // Choosing a preset always clears any custom capacity and greys out its field.
            disableOtherDrinkText();
        } else if (isOtherCapacity) {
            // parseInt needs strCapacity to hold a plain integer, or it throws
            // NumberFormatException. Example: 400 ml of juice (95) gives 38000 / 100 = 380.
            netWaterWquantity = Math.round((Integer.parseInt(strCapacity) * selectDrinkModel.getWaterQuantity()) / 100);
            getBaseView().llSelectedQuantity.setVisibility(View.VISIBLE);
            getBaseView().txtWaterMl.setText(netWaterWquantity + Constants.ML_WATER);
            getBaseView().txtOtherDrinkCap.setText(strCapacity+ Constants.ML);
            enableOtherDrinkText();
        } else {
            // INVISIBLE keeps the result row's space, so the layout below does not shift.
            getBaseView().llSelectedQuantity.setVisibility(View.INVISIBLE);
            getBaseView().txtWaterMl.setText("0" + Constants.ML_WATER);

            strCapacity = "";
            isOtherCapacity = false;
            getBaseView().txtOtherDrinkCap.setText(getBaseView().getResources().getString(R.string.type_other_capacity_here));
            enableOtherDrinkText();
        }
    }

    /**
     * Clears the custom capacity as well as greying out and disabling the field, so a later add
     * cannot use the old value.
     */
    private void disableOtherDrinkText() {
        strCapacity = "";
        isOtherCapacity = false;
        getBaseView().txtOtherDrinkCap.setText(getBaseView().getResources().getString(R.string.type_other_capacity_here));
        getBaseView().txtOtherDrinkCap.setTextColor(ContextCompat.getColor(getBaseView(), R.color.grey));
        getBaseView().txtOtherDrinkCap.setBackground(ContextCompat.getDrawable(getBaseView(), R.drawable.water_grey_line));
        getBaseView().txtOtherDrinkCap.setEnabled(false);
    }

    /**
     * True when any item in the given list is flagged selected; an empty list gives false. It is
     * used for both the drink list and the size list.
     */
    private boolean checkSelectYourDrink(ArrayList<SelectDrinkModel> selectDrinkModelArrayList) {
        boolean checkSelectYourWater = false;
        for (int i = 0; i < selectDrinkModelArrayList.size(); i++) {
            if (selectDrinkModelArrayList.get(i).getSlected()) {
                checkSelectYourWater = true;
                break;
            }
        }
        return checkSelectYourWater;
    }
}
