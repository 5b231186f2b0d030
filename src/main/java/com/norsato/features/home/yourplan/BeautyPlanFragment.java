/*
 * Declares the views of the plan-selection screen, eight circular plan images and five bottom
 * navigation buttons, and holds no logic of its own. BeautyPlanFragmentPresenter reads these
 * package-private fields directly and attaches its click listener to each one, so making them
 * private or renaming them breaks that presenter.
 */
package com.norsato.features.home.yourplan;

import android.widget.LinearLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.beauty_plan_frag)
public class BeautyPlanFragment extends BaseFragment {

    /**
     * All behaviour for this screen lives in this presenter, which reaches back into the view
     * fields below.
     */
    @Presenter
    BeautyPlanFragmentPresenter beautyPlanFragmentPresenter;

    @ViewId(R.id.imgWrinkle)
    CircleImageView imgWrinkle;

    @ViewId(R.id.imgSensitive)
    CircleImageView imgSensitive;

    @ViewId(R.id.imgMoisturizing)
    CircleImageView imgMoisturizing;

    @ViewId(R.id.imgOPA)
    CircleImageView imgOPA;

    @ViewId(R.id.imgHairFall)
    CircleImageView imgHairFall;

    @ViewId(R.id.imgWhitening)
    CircleImageView imgWhitening;

    @ViewId(R.id.imgAntiAging)
    CircleImageView imgAntiAging;

    @ViewId(R.id.imgDarkCircle)
    CircleImageView imgDarkCircle;

    @ViewId(R.id.plan_btn)
    LinearLayout btnPlan;

    @ViewId(R.id.mirror_btn)
    LinearLayout btnMirror;

    @ViewId(R.id.btn_measure)
    LinearLayout btnMeasure;

    @ViewId(R.id.consult_btn)
    LinearLayout btnConsult;

    @ViewId(R.id.home_btn)
    LinearLayout btnHome;
}
