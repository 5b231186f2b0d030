/*
 * A fragment with no code of its own. Its annotations name its layout, mark its presenter field
 * and tie its button field to the btnContinue view id, leaving any behaviour to BaseFragment and
 * the annotated presenter.
 */
package com.norsato.features.home.water;

import android.widget.Button;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.water_intro_layout)
public class WaterIntroFragment extends BaseFragment {

    @Presenter
    WaterIntroFragmentPresenter waterIntroFragmentPresenter;

    @ViewId(R.id.btnContinue)
    Button btnContinue;
}
