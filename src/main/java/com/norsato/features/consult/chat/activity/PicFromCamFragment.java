/*
 * Holds the views for the photo-capture fragment; the annotations bind the layout, the views and
 * PicFromCamFragPresenter. The presenter reads these package-private fields directly.
 * cameraPreview hosts the preview and takes capture taps, instructionlayout and buttonlayout swap
 * between the capture and review states, imagebottom shows the face overlay, and retake, next and
 * keepfacecloselayout get their click listeners there.
 */
package com.norsato.features.consult.chat.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.pir_from_cam_frag)
public class PicFromCamFragment extends BaseFragment {

  @Presenter PicFromCamFragPresenter picFromCamFragPresenter;

  @ViewId(R.id.cPreview) LinearLayout cameraPreview;
  @ViewId(R.id.instructionlayout)
  RelativeLayout instructionlayout;
  @ViewId(R.id.overlayimage) ImageView overlayimage;
  @ViewId(R.id.buttonlayout)
  RelativeLayout buttonlayout;
  @ViewId(R.id.retake)
  Button retake;
  @ViewId(R.id.next)
  Button next;
  @ViewId(R.id.keepfacecloselayout)
  RelativeLayout keepfacecloselayout;
  @ViewId(R.id.text1)
  TextView text1;
  @ViewId(R.id.imagebottom) ImageView imagebottom;
  @ViewId(R.id.tapscreentotakepicture) TextView tapscreentotakepicture;
  @ViewId(R.id.sampleimagetext)
  TextView sampleimagetext;
  @ViewId(R.id.tapscreenlayout)
  RelativeLayout tapscreenlayout;
}
