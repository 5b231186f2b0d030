/*
 * Fragment with the consultaion_fragment layout and one text view, whose text
 * ConsulantFragmentPresenter chooses each time the fragment resumes.
 */
package com.norsato.features.home.bell;

import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.consultaion_fragment)
public class ConsulantFragment extends BaseFragment {
    @ViewId(R.id.txtNoData)
    TextView txtNoData;
    @Presenter
    ConsulantFragmentPresenter consultaionFragmentPresenter;

}
