/*
 * Presenter for NormalPicFromCam: on creation it picks the sample picture from the fragment's
 * frontorside value and wires the return button. Each time the fragment resumes, it sets the host
 * activity's toolbar text to the sample-image string.
 */
package com.norsato.features.consult.chat.fragment;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.features.consult.chat.activity.PicFromCamActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class NormalPicFromCamPresenter extends BasePresenter<NormalPicFromCamPresenter, NormalPicFromCam> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        // The match ignores case, so "Front" and "SIDE" both work; any other value leaves the
        // ImageView as the layout set it.
        if(getBaseView().frontorside.equalsIgnoreCase("front"))
        {
            getBaseView().image.setImageDrawable(getBaseView().getResources().getDrawable(R.drawable.samplefront));

        }else if(getBaseView().frontorside.equalsIgnoreCase("side"))
        {
            getBaseView().image.setImageDrawable(getBaseView().getResources().getDrawable(R.drawable.side_face));
        }
        // Return sends a back press to the host activity; the cast means the fragment must be
        // hosted by PicFromCamActivity, or a ClassCastException is thrown.
        getBaseView().returnnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((PicFromCamActivity)getBaseView().getActivity()).onBackPressed();
            }
        });

    }

    /**
     * The title is set in onResume, not on creation, so it is restored whenever the fragment comes
     * back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((PicFromCamActivity)getBaseView().getActivity()).setToolbarContent(getBaseView().getResources().getString(R.string.sampleimage));
    }
}
