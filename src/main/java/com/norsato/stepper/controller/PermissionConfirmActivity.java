/*
 * Declares the permission confirmation screen only through annotations: a layout id, a presenter
 * field, and view fields each tied to an id. The class body holds no logic, so whatever reads
 * these annotations sets the layout and fills the fields.
 */
package com.norsato.stepper.controller;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import me.relex.circleindicator.CircleIndicator;

@LayoutId(R.layout.activity_permission_confirm)
public class PermissionConfirmActivity extends BaseActivity {

    @Presenter
    PermissionConfirmPresenter permissionConfirmPresenter;
    @ViewId(R.id.txtPermission)
    TextView txtPermission;
    @ViewId(R.id.intro_pager_permission)
    ViewPager viewPager;
    @ViewId(R.id.bntDone)
    Button bntDone;
    @ViewId(R.id.btnClose)
    Button btnClose;
    @ViewId(R.id.btnNotYet)
    Button btnNotYet;
    @ViewId(R.id.indicator)
    CircleIndicator circleIndicator;
    @ViewId(R.id.relViewPagerPermission)
    RelativeLayout relViewPagerPermission;
}
