/*
 * Drives the astrology detail screen. On creation it logs the screen, reads the stored scid, hides
 * the home bars, fills the image, title and date from the "astro" Parcelable argument, and
 * requests the horoscope for that title. The reply arrives through the ApiCallback methods:
 * onCallback writes the horoscope text into the view, and onError shows a fixed toast. Each of
 * these turns off the progress indicator that the request turned on.
 */
package com.norsato.features.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.model.home.AstrologyModel;
import com.norsato.components.model.home.HoroscopeModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.HomeModel;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;

/**
 * This presenter class shows Astro detail for user and also get the horoscope details for User.
 */

public class AstroDetailFragmentPresenter extends BasePresenter<AstroDetailFragmentPresenter, AstroDetailFragment> implements ApiCallback {

    /**
     * Read once in onCreatePresenter and sent with the horoscope request.
     */
    private String scid;

    @Model
    private HomeModel homeModel;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);

        BeautyApplication.getInstance().logFirebaseScreen(getBaseView().getActivity(), "Astrology_Page");

        //get the scid
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        // An empty stored scid falls back to "1", so the request never carries an empty id.
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }

        //hide the toolbar and bottom tab
        ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar();

        // The caller must put an AstrologyModel under the "astro" key. The three setters below
        // dereference it without a check.
        final AstrologyModel astrologyModel = getBaseView().getArguments().getParcelable("astro");

        //set the Astro details
        getBaseView().astroDetailImg.setImageResource(astrologyModel.image);
        getBaseView().astroDetailTitle.setText(astrologyModel.title);
        getBaseView().astroDetailDate.setText(astrologyModel.date);

        // The back control only calls showTopAndBottomBar, restoring the bars that were hidden
        // above. Nothing else is done in this listener.
        getBaseView().mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //show toolbar and bottom tab
                ((HomeActivity) getBaseView().getActivity()).showTopAndBottomBar();
            }
        });

        //Check internet connection and call the web service
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            }
            // "getHoro" is the action tag that onCallback matches to route the result here. The
            // zodiac title and the scid form the query.
            homeModel.getHoroscopeByName("getHoro", this, astrologyModel.title, scid);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallback(String action, Object result) {

        // The reply can arrive after the fragment is gone, so it returns before touching any view.
        if (getBaseView() == null) {
            return;
        }

        //hide progress popup
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }

        // For any other action, only the progress indicator is hidden.
        if (action.equalsIgnoreCase("getHoro")) {
            // A "getHoro" result is cast to HoroscopeModel, and its content fills horoDetail.
            HoroscopeModel horoscopeModel = (HoroscopeModel) result;
            getBaseView().horoDetail.setText(horoscopeModel.getHoroscopeContent());
        }
    }

    @Override
    public void onError(String error) {

        //hide progress popup
        if (getBaseView() != null && getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        }

        // The error text itself is never shown. A fixed message is toasted only while an activity
        // is attached.
        if (getBaseView() != null && getBaseView().getActivity() != null) {
            Toast.makeText(getBaseView().getActivity(), "No data found.", Toast.LENGTH_SHORT).show();
        }

    }
}
