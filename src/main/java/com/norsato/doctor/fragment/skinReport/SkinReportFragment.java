/*
 * Declares the skin report screen: its layout, a product list and a done button, each bound by
 * annotation, while all behaviour for these views lives in the paired presenter, which reads these
 * fields directly.
 */
package com.norsato.doctor.fragment.skinReport;

import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.skin_fragment)
public class SkinReportFragment extends BaseFragment {

    @Presenter
    SkinReportFragmentPresenter skinReportFragmentPresenter;

    @ViewId(R.id.pro_list)
    RecyclerView proList;
    @ViewId(R.id.done_btn_pab)
    Button doneBtnClick;
}
