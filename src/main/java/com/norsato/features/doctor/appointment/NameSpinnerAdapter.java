package com.norsato.features.doctor.appointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.features.doctor.appointment.model.Response;
import com.norsato.utils.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per Response, showing its name and phone number in autocomplete_name_layout.
 */
public class NameSpinnerAdapter  extends ArrayAdapter<Response> {
    private final Context context;
    private List<Response> products = new ArrayList<Response>();

    public NameSpinnerAdapter(Context context, List<Response> products) {
        super(context, R.layout.autocomplete_name_layout, products);
        this.context = context;
        // The same list is passed to super and kept here, so position indexes both alike.
        this.products = products;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // assign the view we are converting to a local variable
        View v = convertView;
        try {
            // first check to see if the view is null. if so, we have to inflate it.
            // to inflate it basically means to render, or show, the view.
            if (v == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                v = inflater.inflate(R.layout.autocomplete_name_layout, parent, false);
            }

            TextView name_text = v.findViewById(R.id.name_text);
            TextView phone_text = v.findViewById(R.id.phone_text);
            Utilities.setFontStyleInText(context, name_text, "swiss_light");
            Utilities.setFontStyleInText(context, phone_text, "swiss_round");


            final Response curItem = products.get(position);

            // A null or empty name or phone sets blank text. This also clears text left over from
            // a recycled row.
            if ((curItem.getName() != null) && !curItem.getName().isEmpty())
                name_text.setText(curItem.getName());
            else
                name_text.setText("");

            if ((curItem.getPhoneNumber() != null) && !curItem.getPhoneNumber().isEmpty())
                phone_text.setText(curItem.getPhoneNumber());
            else
                phone_text.setText("");
        } catch (Exception e) {
            // Any exception is only printed. The view is still returned as far as it was filled.
            e.printStackTrace();
        }
        // the view must be returned to our activity
        return v;
    }
}
