/*
 * Adapts a list of SpinerModel items to a Spinner. The closed spinner shows the current item's
 * text in spn_data_layout. Each drop-down row uses spn_text_layout and shows a check image only on
 * the row whose position equals the spinner's current selection. getItem returns the position
 * rather than the model, which is what lets getDropDownView compare the selection as an int.
 */
package com.norsato.features.home.water;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsato.R;

import java.util.ArrayList;

public class CustomSpinnerAdapterArrayList extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<SpinerModel> list;
    private Spinner spinner;
    /**
     * Only stored by setOnItemClickListener; nothing in this adapter calls it.
     */
    private OnItemClickListener mItemClickListener;
    private WaterSettingFragment context;

    public CustomSpinnerAdapterArrayList(WaterSettingFragment context, ArrayList<SpinerModel> list, Spinner spinner) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context.getActivity());
        this.spinner = spinner;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, so spinner.getSelectedItem() yields an Integer that
        // getDropDownView can cast.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewgroup) {
        View myView = view;
        // A recycled row is reused and only its text is reset; a new row is inflated only when
        // none is passed in.
        if (myView == null) {
            myView = inflater.inflate(R.layout.spn_data_layout, null);
        }

        final TextView textView = myView.findViewById(R.id.txtSpinner);
        textView.setText(list.get(i).getText());
        return myView;
    }

    @Override
    public View getDropDownView(final int i, View view, ViewGroup viewgroup) {

        // Each drop-down row is inflated fresh, so the check state is set on every row each time
        // it is drawn.
        View myView = inflater.inflate(R.layout.spn_text_layout, null);
        ImageView img_checked = myView.findViewById(R.id.imgChecked);
        TextView textView = myView.findViewById(R.id.txtSpinner);

        // The spinner's selected item is the position returned by getItem
        if (i == (int) spinner.getSelectedItem()) {
            img_checked.setVisibility(View.VISIBLE);
            img_checked.setImageResource(R.drawable.checked);
        } else {
            // INVISIBLE rather than GONE keeps the image's space, so unchecked rows keep their
            // text in the same column as the checked row.
            img_checked.setVisibility(View.INVISIBLE);
        }

        textView.setText(list.get(i).getText());
        return myView;
    }

    public interface OnItemClickListener {
        void onItemClick(String value, int pos);
    }
}
