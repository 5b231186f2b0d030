/*
 * Colours a single image view according to the face region named in the "key" argument, compared
 * without regard to case.
 */
package com.norsato.features.measure.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.norsato.R;

public class BlankFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.blank, container, false);
        ImageView backView = view.findViewById(R.id.image);

        String key = this.getArguments().getString("key");
        // Nose gives red, RightCheek green, LeftCheek yellow and Thodi blue. A missing or unknown
        // key keeps the layout's background. The arguments bundle itself must be set, since it is
        // read without a check.
        if (key != null && key.equalsIgnoreCase("Nose"))
            backView.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
        else if (key != null && key.equalsIgnoreCase("RightCheek"))
            backView.setBackgroundColor(getActivity().getResources().getColor(R.color.green));
        else if (key != null && key.equalsIgnoreCase("LeftCheek"))
            backView.setBackgroundColor(getActivity().getResources().getColor(R.color.yellow));
        else if (key != null && key.equalsIgnoreCase("Thodi"))
            backView.setBackgroundColor(getActivity().getResources().getColor(R.color.color_blue));

        return view;
    }
}
