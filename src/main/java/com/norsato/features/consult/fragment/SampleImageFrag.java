/*
 * Fragment that shows a sample photo as a guide; its presenter picks the front or side image from
 * frontorside and wires up the return button.
 */
package com.norsato.features.consult.fragment;

import android.widget.Button;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.samplefragment)
public class SampleImageFrag extends BaseFragment {
    public String frontorside;
    @Presenter
    SampleImageFragPresenter mSampleImageFragPresenter;

    /**
     * frontorside must be set before the presenter's onCreatePresenter reads it.
     */
    public void setData(String frontorside) {
        this.frontorside = frontorside;
    }

    @ViewId(R.id.image)
    ImageView image;
    @ViewId(R.id.returnnow)
    Button returnnow;

}
