/*
 * Shows a full-screen dialog with a three-page swipeable guide, a page indicator and a start
 * button. A guide audio clip plays one second after the view is created. The start button reports
 * the page on screen to the item listener. It is enabled either by a stored count above 1 or by
 * the clip finishing. Dismissing cancels the pending playback, frees the player and then tells the
 * dismiss listener. Both listeners are optional, and events that arrive before a listener is set
 * are dropped.
 */
package com.norsato.features.measure.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.activity.popup.QmViewPagerAdapter;
import com.norsato.utils.util.Utilities;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class QmPopupFragment extends DialogFragment {

    /**
     * Both listeners are set from outside through the setters below and may stay null; each use is
     * null-checked.
     */
    private OnItemClickListner itemClickListner;
    private OnDismissClickListner dismissClickListner;

    /**
     * Created in onCreateView and released and set to null in onDismiss, so it is only non-null
     * between those two calls.
     */
    MediaPlayer qmPOPVoice;
    private Handler handler;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT in both directions makes the dialog window fill the screen. The
            // transparent background drops the default dialog frame so only the inflated layout's
            // own background shows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The value returned by super is discarded; the view returned is the one inflated below.
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.qm_dailog_fragment, container, false);

        TextView heading = rootView.findViewById(R.id.txt_view_heading);
        Button qm_start_btn = rootView.findViewById(R.id.qm_start_btn);

        heading.setTextSize(Utilities.pixelsToSp(20f));
        qm_start_btn.setTextSize(Utilities.pixelsToSp(16f));

        Utilities.setFont(heading, "FONT_SEMI_BOLD");
        Utilities.setFont(qm_start_btn, "FONT_MEDIUM");


        final ViewPager viewPager = rootView.findViewById(R.id.view_pager);
        final TabLayout tabLayout = rootView.findViewById(R.id.tabIndicator);
        // Three entries give the adapter three pages. Only the count of entries is visible here.
        final ArrayList<String> images= new ArrayList<>();
        images.add("A");
        images.add("B");
        images.add("C");
        final QmViewPagerAdapter viewPagerAdapter = new QmViewPagerAdapter(getChildFragmentManager(),images);
        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 3 is more than the 2 neighbours a three-page pager can have, so every page
        // stays created while swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        qm_start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListner != null) {
                    // getCurrentItem is zero-based, so the listener receives 0, 1 or 2 for the
                    // three pages.
                    itemClickListner.onItemClick(viewPager.getCurrentItem());
                }
            }
        });

        // The button is enabled here only for a stored count of 2 or more. For 0 or 1 it keeps the
        // state the layout gives it until the guide clip completes.
        int qm_video_count =  SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0);
        if (qm_video_count > 1){
            qm_start_btn.setEnabled(true);
        }

        // MediaPlayer.create prepares the clip synchronously. Which raw resource is used depends
        // on Constants.isIndian.
        qmPOPVoice = MediaPlayer.create(getContext(), Constants.isIndian?R.raw.qm_guide:R.raw.qm_guide_tw);

        qmPOPVoice.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // This is the second way the button gets enabled, once playback reaches the end.
                qm_start_btn.setEnabled(true);
            }
        });

        // new Handler() binds to the looper of the calling thread, which is the UI thread during
        // onCreateView. The posted start therefore runs on the UI thread about 1000 ms later.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from start is printed and swallowed. The dialog stays up and the
                // completion listener never fires for that failed start.
                try {
                    qmPOPVoice.start();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },1000);
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (handler != null) {
            // Passing null removes every pending callback on this handler. This keeps the delayed
            // start from running against a player that is released a few lines below.
            handler.removeCallbacksAndMessages(null);
        }
        if (qmPOPVoice!=null){
            // The player is stopped only while it is playing. release is then called in every
            // case, and nulling the field makes a second dismiss skip this block.
            if (qmPOPVoice.isPlaying())
                qmPOPVoice.stop();
            qmPOPVoice.release();
            qmPOPVoice = null;
        }

        // The dismiss listener is called last, after the audio is already torn down.
        if (dismissClickListner != null) {
            dismissClickListner.onDismissClick();
        }

    }

    /**
     * pos is the zero-based index of the guide page shown when start was pressed.
     */
    public interface OnItemClickListner {
        void onItemClick(int pos);
    }

    /**
     * Each call replaces the previous listener; passing null turns click reporting off.
     */
    public void setOnItemClickListener(OnItemClickListner itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnDismissClickListner {
        void onDismissClick();
    }

    /**
     * Each call replaces the previous listener; passing null turns dismiss reporting off.
     */
    public void setOnDismissClickListener(OnDismissClickListner dismissClickListner) {
        this.dismissClickListner = dismissClickListner;
    }

}
