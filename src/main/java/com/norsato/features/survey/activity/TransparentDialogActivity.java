package com.norsato.features.survey.activity;

import android.widget.RelativeLayout;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

/**
 * One-question survey overlay. parent_rl stays hidden until the presenter has the question; the
 * presenter finds the question views itself.
 */
@LayoutId(R.layout.activity_transparent_dialog)
public class TransparentDialogActivity extends BaseActivity {
    @Presenter
    TransparentDialogPresenter transparentDialogPresenter;
    @ViewId(R.id.parent_rl)
    RelativeLayout parent_rl;
}
