/*
 * Fills the notification detail screen from the launching intent's integer "pos" extra, which
 * defaults to 0, and wires the back button to the activity's back handling. When
 * BeautyBuildConfig.BYE_PASS is 1, only position 0 is handled, with a greeting that uses the
 * stored user name. Otherwise positions 0, 1 and 2 each set their own image and text, and only
 * position 2 shows the join button.
 */
package com.norsato.features.home.bell;

import android.os.Bundle;
import android.view.View;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.commons.base.presenters.BasePresenter;

public class NotificationDetailFragmentPresenter extends BasePresenter<NotificationDetailFragmentPresenter,
        NotificationDetailFragment> {

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        getBaseView().back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseView().onBackPressed();
            }
        });
        int pos = getBaseView().getIntent().getIntExtra("pos", 0);
        // Under this flag, any other position leaves the layout's views as inflated.
        if (BeautyBuildConfig.BYE_PASS == 1) {
            if (pos == 0) {
                getBaseView().joinBtn.setVisibility(View.GONE);
                getBaseView().notiPic.setImageResource(R.drawable.birthday);
                // USER_NAME is read from secure preferences with an empty default.
                String name = SecurePreferencesManager.getInstance().getSecurePreferences().getString("USER_NAME", "");
                getBaseView().noti_user_description.setText("Dear " + name + ",");
                getBaseView().noti_description.setText(R.string.dear_dummy);
            }
        } else {
            switch (pos) {
                case 0:
                    getBaseView().joinBtn.setVisibility(View.GONE);
                    getBaseView().notiPic.setImageResource(R.drawable.birthday);
                    getBaseView().noti_description.setText(getBaseView().getString(R.string.dear_dummy));
                    break;
                case 1:
                    getBaseView().joinBtn.setVisibility(View.GONE);
                    getBaseView().notiPic.setImageResource(R.drawable.reminder_not);
                    getBaseView().noti_description.setText(getBaseView().getString(R.string.reminder_dummy));
                    break;
                case 2:
                    getBaseView().joinBtn.setVisibility(View.VISIBLE);
                    getBaseView().notiPic.setImageResource(R.drawable.invetation_noti);
                    getBaseView().noti_description.setText(getBaseView().getString(R.string.invite_dummy));

                    break;
                // Any other position keeps the layout's default image, text and button visibility.
                default:
                    break;
            }
        }
    }
}
