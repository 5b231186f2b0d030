/*
 * An activity that shows one notification's detail in the notification_detail layout. Its views
 * are bound through @ViewId, and NotificationDetailFragmentPresenter fills them based on the
 * launching intent's "pos" extra.
 */
package com.norsato.features.home.bell;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.notification_detail)
public class NotificationDetailFragment extends BaseActivity {

    @Presenter
    NotificationDetailFragmentPresenter blogDetailFragmentPresenter;
    @ViewId(R.id.noti_description)
    TextView noti_description;
    @ViewId(R.id.noti_user_description)
    TextView noti_user_description;
    @ViewId(R.id.noti_pic)
    ImageView notiPic;
    @ViewId(R.id.back_btn)
    ImageView back_btn;
    @ViewId(R.id.join_btn)
    Button joinBtn;

    int position;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the standard back handling; the method comes from BaseActivity.
        superOnBackPressed();
    }
}
