/*
 * Declares a fragment whose setup is expressed through annotations. @LayoutId names its layout,
 * @Presenter marks its presenter field, and each @ViewId names the view its field holds; the class
 * itself has no code.
 */
package com.norsato.features.home;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.activity_tablet_splash)
public class TabletFragment extends BaseFragment {


    @Presenter
    TabletPresenter findDoctorPresenter;

    @ViewId(R.id.loading)
    ProgressBar loading;

    @ViewId(R.id.txtName)
    TextView txtName;

    @ViewId(R.id.mesure_btn)
    TextView mesure_btn;

    @ViewId(R.id.imgClinic)
    ImageView imgClinic;

    @ViewId(R.id.btnMore)
    ImageView btnMore;

}
