/*
 * Declares a fragment bound by annotation to the qm_face_zoom_fragment layout. Its fields are
 * marked with the view ids of two face images, two mask images, a mask toggle, a back button, a
 * mask label and two date labels, plus one presenter field. The class itself contains no logic.
 */
package com.norsato.features.measure.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.qm_face_zoom_fragment)
public class ZoomFaceFragment extends BaseFragment {

    @Presenter
    ZoomFaceFragmentPresenter qmFaceAnalysisFragmentPresenter;

    @ViewId(R.id.zshow_mask_btn)
    ImageView show_mask_btn;

    @ViewId(R.id.zaddImage)
    ImageView addImage;

    @ViewId(R.id.zaddImageTwo)
    ImageView addImageTwo;

    @ViewId(R.id.zaddMaskImage)
    ImageView addMaskImage;

    @ViewId(R.id.zaddMaskImageTwo)
    ImageView addMaskImageTwo;

    @ViewId(R.id.btnBack_img)
    ImageView btnBack;

    @ViewId(R.id.text_show_mark_str)
    TextView text_show_mark_str;

    @ViewId(R.id.zdate_txt)
    TextView date_txt;

    @ViewId(R.id.zdate_txt_two)
    TextView date_txt_two;






}
