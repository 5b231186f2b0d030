/*
 * Hosts the memo screen. Its layout and widgets are bound through annotations, and the presenter
 * reads and drives them. The activity hands the back key to the presenter so the caller gets the
 * memo data back as a result. Permission replies go on to the shared utility.
 */
package com.norsato.features.memo;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.memo_fragment)
public class MemoActivity extends BaseActivity {

    /**
     * Holds all memo state and wires every listener on the widgets below; the back key goes
     * through it.
     */
    @Presenter
    MemoFragmentPresenter memoFragmentPresenter;

    @ViewId(R.id.btnBackPre)
    ImageView btnBackPre;
    @ViewId(R.id.tvName)
    TextView memoUserName;
    @ViewId(R.id.tv_age)
    TextView memoUserAge;
    @ViewId(R.id.imgAddPicture)
    CircleImageView imgAddPicture;
    @ViewId(R.id.btnAttachPhoto)
    TextView btnAttachPhoto;
    @ViewId(R.id.edit_desc)
    EditText editText_dec;
    @ViewId(R.id.done_btn_p)
    Button doneBtn;
    @ViewId(R.id.skip_btn_p)
    Button skipBtn;
    @ViewId(R.id.txtView)
    TextView txtView;
    @ViewId(R.id.image)
    CircleImageView circleImageView;
    @ViewId(R.id.llDiagnoesOption)
    LinearLayout llDiagnoesOption;


    /**
     * The base back handling is not called here directly; the presenter first fills the result
     * intent and then calls the activity's superOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        memoFragmentPresenter.superOnBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class sees the permission reply first; the utility receives only the request
        // code and grant array, not the permission names.
        Utilities.checkPermission(requestCode,grantResults);

    }
}
