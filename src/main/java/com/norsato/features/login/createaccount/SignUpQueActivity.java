/*
 * Activity shell for the profile-questions screen. Its annotations inflate the layout, bind the
 * header, subtitle, two question grids and submit button, and attach SignUpQueActvityPresenter,
 * which fills and wires them.
 */
package com.norsato.features.login.createaccount;

import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.signup_que_acccount)
public class SignUpQueActivity extends BaseActivity {
    @ViewId(R.id.header_txt_view)
    TextView header_txt_view;
    @ViewId(R.id.sub_txt_view)
    TextView sub_txt_view;
    @ViewId(R.id.list_view_que)
    RecyclerView list_view_que;
    @ViewId(R.id.list_view_que_second)
    RecyclerView list_view_que_second;
    @ViewId(R.id.sub_btn)
    Button sub_btn;
    @Presenter
    SignUpQueActvityPresenter crateAccountPresenter;

    /**
     * Back closes the screen with finish() and sets no result here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
