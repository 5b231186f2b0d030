/*
 * Declares the chat screen through annotations: its layout, its presenter and the views it
 * exposes, such as the message list, text input, camera and send icons, and the new-consult box.
 * Its only behavior is handling permission results: the base class handles them first, then
 * Utilities.checkPermission gets them.
 */
package com.norsato.features.consult.chat.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;
import com.norsato.utils.util.Utilities;

@LayoutId(R.layout.fragment_chat)
public class ChatFragment extends BaseFragment {
    /**
     * The presenter behind this screen is declared here; no code in this class reads it.
     */
    @Presenter
    ChatFragmentPresnter chatFragmentPresnter;

    @ViewId(R.id.messageRecyclerView)
    RecyclerView messageRecyclerView;
    @ViewId(R.id.btnCam)
    ImageView btnCam;
    @ViewId(R.id.edtSendMessage)
    EditText edtSendMessage;
    @ViewId(R.id.relSendCam)
    RelativeLayout relSendCam;
    @ViewId(R.id.btnMessage)
    ImageView btnMessage;
    @ViewId(R.id.newconsultbox)
    RelativeLayout newConusltbox;

    @ViewId(R.id.txtKnow)
    TextView txtKnow;
    @ViewId(R.id.txtDoctorName)
    TextView txtDoctorName;
    @ViewId(R.id.txtDateValue)
    TextView txtDateValue;
    @ViewId(R.id.txtChangeDoctor)
    TextView txtChangeDoctor;
    @ViewId(R.id.newconsultbtns)
    Button newConsultbtn;

    /**
     * Runs when the user answers a runtime permission request made from this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass handles the result first, so any base-class handling runs before the
        // shared utility check.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are passed on, so Utilities.checkPermission must
        // decide from those alone, without the permission names.
        Utilities.checkPermission(requestCode, grantResults);
    }

}
