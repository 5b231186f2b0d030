/*
 * Declares the plan-selection screen: a heading, a subheading, a list, a start button and a
 * toolbar title, with its layout, views and SelectPlanPresenter named through the LayoutId, ViewId
 * and Presenter annotations of its base fragment.
 */
package com.norsato.features.enhancementfeature.fragment;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.selectplanfragment)
public class SelectPlanFragment extends BaseFragment {

    /**
     * Holds whatever the caller passes to setData, and stays an empty string until setData is
     * called.
     */
    public String clickFrom = "";
    // View binder
    @ViewId(R.id.toolbar_text_detail3)
    TextView toolbar_text_detail;


    @ViewId(R.id.heading)
    TextView heading;

    @ViewId(R.id.subheading)
    TextView subheading;

    @ViewId(R.id.enhancement_recycler_view)
    RecyclerView enhancement_recycler_view;

    @ViewId(R.id.startplanning)
    Button startplanning;

    @Presenter
    SelectPlanPresenter mSelectPlanPresenter;

    public void setData(String click) {
        this.clickFrom = click;
    }

}
