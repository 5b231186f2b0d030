/*
 * Shows one page of a three-page popup. The page index arrives in the fragment's arguments and is
 * read back in onCreate. onCreateView then uses it to pick the two texts and the picture. Create
 * the fragment through newInstance, because onCreate reads the "pos" argument and expects the
 * arguments bundle to be present.
 */
package com.norsato.features.measure.activity.popup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.utils.util.Utilities;

public class QmPopupFragment extends Fragment
{

    /**
     * Page index taken from the "pos" argument; only 0, 1 and 2 have their own content.
     */
    int pos;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        pos = this.getArguments().getInt("pos");
    }

    public static Fragment newInstance(int pos)
    {
        QmPopupFragment qmPopupFragment = new QmPopupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        // Fragment arguments are kept when the system recreates the fragment, unlike constructor
        // parameters, so pos is restored on each onCreate.
        qmPopupFragment.setArguments(bundle);
        return qmPopupFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.qm_popup_fragment_layout, container, false);
        TextView textView = v.findViewById(R.id.text_view_fr);
        TextView textView2 = v.findViewById(R.id.text_view_sec);

        // Both sizes pass through Utilities.pixelsToSp before setTextSize; the first line gets 12
        // and the second 14.
        textView.setTextSize(Utilities.pixelsToSp(12));
        textView2.setTextSize(Utilities.pixelsToSp(14));
        Utilities.setFont(textView, "FONT_REGULAR");
        Utilities.setFont(textView2, "FONT_MEDIUM");

        ImageView imageView = v.findViewById(R.id.image_viw);

        // Any index other than 0, 1 or 2 leaves the texts and image as the layout defines them.
        switch (pos)
        {
            case 0:
                textView.setText(getString(R.string.qm_pop_txt_fir));
                textView2.setText(getString(R.string.qm_pop_txt_fir_2));
                imageView.setImageResource(R.drawable.qm_pop_first);
                break;

            case 1:
                textView.setText(getString(R.string.qm_pop_txt_sec));
                textView2.setText(getString(R.string.qm_pop_txt_sec_2));
                imageView.setImageResource(R.drawable.qm_pop_sec);
                break;

            case 2:
                textView.setText(getString(R.string.qm_pop_txt_thd));
                textView2.setText(getString(R.string.qm_pop_txt_thd_2));
                imageView.setImageResource(R.drawable.qm_pop_trd);
                break;
        }

        return v;
    }
}
