/*
 * Sets up the sample-image fragment. It shows the front or side sample drawable chosen by the
 * fragment's frontorside, makes the return button leave the screen, and sets the host toolbar
 * title on each resume. Both steps cast the host activity to ConsultActivity.
 */
package com.norsato.features.consult.fragment;

import android.os.Bundle;
import android.view.View;

import com.norsato.R;
import com.norsato.features.consult.ConsultActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class SampleImageFragPresenter extends BasePresenter<SampleImageFragPresenter, SampleImageFrag> {
    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // Matching ignores case, so Front or SIDE work too; any other value leaves the image view
        // as the layout set it.
        if(getBaseView().frontorside.equalsIgnoreCase("front")) {
              getBaseView().image.setImageDrawable(getBaseView().getResources().getDrawable(R.drawable.samplefront));

        }else if(getBaseView().frontorside.equalsIgnoreCase("side")) {
            getBaseView().image.setImageDrawable(getBaseView().getResources().getDrawable(R.drawable.side_face));

        }
        getBaseView().returnnow.setOnClickListener(new View.OnClickListener() {
            // The activity's isSampleImage flag is cleared before back is triggered, so the
            // activity's onBackPressed already sees it as false.
            @Override
            public void onClick(View v) {
                ((ConsultActivity) getBaseView().getActivity()).isSampleImage = false;
                ((ConsultActivity) getBaseView().getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ConsultActivity) getBaseView().getActivity()).setToolbarContent(
                getBaseView().getResources().getString(R.string.sampleimage));
    }
}
