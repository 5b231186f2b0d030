/*
 * Declares the saved-articles list screen, with a back button, a two-column grid and a no-data
 * message. All of these are bound by annotation and filled by ArticlesFragmentPresenter, which
 * loads the articles.
 */
package com.norsato.features.profile.savedarticles.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.article_fragment)
public class ArticlesFragment extends BaseFragment {
    @ViewId(R.id.btnBackFive2)
    ImageView btnBack;
    @ViewId(R.id.recycler_view2)
    RecyclerView mRecyclerView;
    @Presenter
    ArticlesFragmentPresenter articlesFragmentPresenter;
    @ViewId(R.id.txtNoData2)
    TextView txtNoData;
}
