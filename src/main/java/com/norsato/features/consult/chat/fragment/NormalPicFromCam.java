/*
 * Shows a sample photo with a button to go back; its presenter reads frontorside to choose which
 * picture to show.
 */
package com.norsato.features.consult.chat.fragment;

import android.widget.Button;
import android.widget.ImageView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.normal_pic_from_cam)
public class NormalPicFromCam extends BaseFragment {
    @Presenter
    NormalPicFromCamPresenter normalPicFromCamPresenter;
    @ViewId(R.id.image)
    ImageView image;
    public String frontorside;
    @ViewId(R.id.returnnow)
    Button returnnow;
    /**
     * Call this before the presenter's onCreatePresenter runs, because that code calls
     * frontorside.equalsIgnoreCase and throws a NullPointerException if frontorside is still null.
     */
    public void setData(String frontorside)
    {
        this.frontorside=frontorside;
    }
}
