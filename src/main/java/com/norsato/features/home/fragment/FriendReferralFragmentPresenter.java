/*
 * Sets up the refer-a-friend screen when its presenter is created. It logs the screen view,
 * changes the HomeActivity toolbar for this page and wires the refer and back buttons. The host
 * activity must be a HomeActivity, because every toolbar change and both click handlers cast to
 * it.
 */
package com.norsato.features.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.features.home.HomeActivity;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.util.Utilities;

public class FriendReferralFragmentPresenter extends BasePresenter<FriendReferralFragmentPresenter, FriendReferralFragment> {

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Refer_a_Friend_Page");
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setVisibility(View.VISIBLE);
        // notification_btn is static on HomeActivity, so it is reached through the class, not the
        // activity instance.
        HomeActivity.notification_btn.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).btnMoreNew.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llMore.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).ic_user.setVisibility(View.GONE);
        ((HomeActivity) getBaseView().getActivity()).llBackButton.setVisibility(View.VISIBLE);
        ((HomeActivity) getBaseView().getActivity()).txtHomeTitle.setText(getBaseView().getResources().getString(R.string.str_refer_a_friend));

        getBaseView().btnReferNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeautyApplication.getInstance().logFirebaseEvent("Refer_Now_Button","clicked");
                // Logs the click before sharing the referral code with the "friends" argument.
                Utilities.shareRefCode(((HomeActivity) getBaseView().getActivity()),"friends");
            }
        });
        getBaseView().btnReferBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getBaseView().getActivity()).superOnBackPressed();
            }
        });

        // The header text gets size 18 and the semi-bold font each time the presenter is created.
        getBaseView().toolbar_text1.setTextSize(Utilities.pixelsToSp(18));
        Utilities.setFont(getBaseView().toolbar_text1,"FONT_SEMI_BOLD");
    }




}
