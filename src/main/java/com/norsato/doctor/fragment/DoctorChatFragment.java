/*
 * Declares the views of a single doctor chat screen: a toolbar with back button and title, call,
 * camera and message buttons, a message list, a send bar and a call option panel with cancel,
 * video and voice buttons. The fragment has no logic of its own beyond handing permission results
 * to its presenter field.
 */
package com.norsato.doctor.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.doctor_chat_fragment)
public class DoctorChatFragment extends BaseFragment {
    @Presenter
    DoctorChatFragmentPresnter doctorChatFragmentPresnter;
    @ViewId(R.id.btnBack)
    LinearLayout btnBack;
    @ViewId(R.id.imgCircle)
    ImageView imgCircle;
    @ViewId(R.id.btnView)
    View btnView;
    @ViewId(R.id.txtDateValue)
    TextView txtDateValue;
    @ViewId(R.id.btnCallDoc)
    ImageView btnCallDoc;
    @ViewId(R.id.btnCam)
    ImageView btnCam;
    @ViewId(R.id.btnMessage)
    ImageView btnMessage;
    @ViewId(R.id.relCloseConsult)
    RelativeLayout relCloseConsult;
    @ViewId(R.id.txtCloseClonsult)
    TextView txtCloseClonsult;
    @ViewId(R.id.edtSendMessage)
    EditText edtSendMessage;
    @ViewId(R.id.relSendMessage)
    RelativeLayout relSendMessage;
    @ViewId(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @ViewId(R.id.relSendCam)
    RelativeLayout relSendCam;
    @ViewId(R.id.txtToolbarTitle)
    TextView txtToolbarTitle;
    /**
     * Panel holding the cancel, video and voice call buttons declared just below it.
     */
    @ViewId(R.id.call_lay_view)
    LinearLayout call_lay_view;
    @ViewId(R.id.cancel_call_btn)
    TextView cancelCallBtn;
    @ViewId(R.id.video_call_btn)
    TextView videoCallBtn;
    @ViewId(R.id.voice_call_btn)
    TextView voiceCallBtn;

    /**
     * Hands all three arguments to the presenter as received, so the presenter alone decides which
     * request code matched and whether each permission was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        doctorChatFragmentPresnter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
