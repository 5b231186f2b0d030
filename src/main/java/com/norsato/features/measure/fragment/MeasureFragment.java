/*
 * A fragment for the measure home screen. It binds a mask check box with a companion image, three
 * buttons under the pore, texture and skin ids, two image-and-label groups held in relative
 * layouts, and one further image, and it declares its presenter. The class keeps only these
 * references, leaving any behaviour to code that uses the fields.
 */
package com.norsato.features.measure.fragment;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.homemeasurefragment)
public class MeasureFragment extends BaseFragment {

    @ViewId(R.id.checkBox_having_mask_image) ImageView checkBoximage;
    @ViewId(R.id.checkBox_having_mask) CheckBox checkBoxmask;
    @ViewId(R.id.pore) Button pore;
    @ViewId(R.id.texture) Button texture;
    @ViewId(R.id.skin) Button skin;
    @ViewId(R.id.selfmeasurelayout) RelativeLayout selfmeasurelayout;
    @ViewId(R.id.selfmeasureimage) ImageView selfmeasureimage;
    @ViewId(R.id.selfmeasuretext) TextView selfmeasuretext;
    @ViewId(R.id.dataviewImage) ImageView dataviewImage;
    @ViewId(R.id.friendlayout) RelativeLayout friendlayout;
    @ViewId(R.id.friendimage) ImageView friendimage;
    @ViewId(R.id.friendtext) TextView friendtext;

    @Presenter MeasureFragmentPresenter mMeasureFragmentPresenter;

    /**
     * An empty public constructor, which the platform needs to re-create the fragment.
     */
    public MeasureFragment() {
    }
}
