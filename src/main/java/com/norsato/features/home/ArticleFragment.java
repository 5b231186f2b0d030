/*
 * A fragment screen built from the activity_acticle layout, with two RecyclerViews, a progress
 * overlay, a retry row with its button and a no-data label, each tagged with its view id, plus a
 * presenter field and a public position. It adds no behavior of its own.
 */
package com.norsato.features.home;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_acticle)
public class ArticleFragment extends BaseFragment {

    @ViewId(R.id.recycler_view2)
    RecyclerView mRecyclerView;
    @ViewId(R.id.category_recycler_view2)
    RecyclerView category_recycler_view;
    @ViewId(R.id.progressBar2)
    RelativeLayout progressBar;
    @ViewId(R.id.retry_layout2)
    LinearLayout retryLayout;
    @ViewId(R.id.retry_btn2)
    Button retryBtn;
    @ViewId(R.id.txtNoData2)
    TextView txtNoData;
    public int pos;

    @Presenter
    ArticlePresenter findDoctorPresenter;


    /**
     * Public and empty so the platform can recreate the fragment by reflection.
     */
    public ArticleFragment() {
    }

}
