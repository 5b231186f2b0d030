/*
 * Builds the pages of a ViewPager from an array of layout ids, one page per entry, and wires extra
 * behaviour onto particular pages when fromfrag matches one of two demo-screen string resources.
 * In the self-measure demo, page 0 is styled, gets a video view and a got-it button, and page 2
 * gets a second got-it button. In the pore/skin/texture demo, page 2 gets a video view and a
 * got-it button. The video page stores its view and resource URI in mVideoView and videoPath,
 * which playVid later reads. Got-it clicks either request camera and gallery permissions or push
 * the next fragment into R.id.container of the hosting MeasureActivity.
 */
package com.norsato.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.measure.MeasureActivity;
import com.norsato.features.measure.fragment.FacePoreFragment;
import com.norsato.features.measure.fragment.FaceSkinFragment;
import com.norsato.features.measure.fragment.FaceTextureFragment;
import com.norsato.features.measure.fragment.OpenCameraFragment;
import com.norsato.utils.util.Utilities;

public class CustomViewPagerAdapter extends PagerAdapter {

    /**
     * Held as an Activity but cast to MeasureActivity in page setup and in every got-it handler,
     * so a different Activity type throws ClassCastException at those points.
     */
    private Activity mContext;
    /**
     * One layout resource id per page: getCount returns its length, and instantiateItem inflates
     * layouts[position].
     */
    private int[] layouts;
    /**
     * Compared case-insensitively with two string resources to choose the page wiring. Any other
     * value gives plain inflated pages. It must not be null, because equalsIgnoreCase is called on
     * it.
     */
    private String fromfrag;
    /**
     * Only "Pore", "Skin" or "Texture" (any case) make the pore/skin/texture got-it button push a
     * fragment. Null, empty or any other value pushes nothing.
     */
    private String fromButton;
    /**
     * When it equals "needtopressback" (any case), the pore/skin/texture got-it button goes back
     * instead of pushing a fragment.
     */
    private String action;
    /**
     * Set through setOnClickGotIt. The got-it handler calls it with page 1 and the clicked view,
     * with no null check first.
     */
    public OnClickGotItButtton onClickGotItButtton;
    /**
     * The video view of the most recently instantiated video page. It stays null until such a page
     * is built, and playVid checks for that.
     */
    public FullScreenVideoView mVideoView;
    /**
     * Resource URI for the current video page, built in instantiateItem and parsed by playVid. It
     * is only meaningful after a video page has been instantiated.
     */
    String videoPath;
    /**
     * Overwritten by each instantiateItem call, so it holds only the page built last, not the page
     * currently shown.
     */
    private View view;

    /**
     * constructor for cstm view pager
     */
    public CustomViewPagerAdapter(Activity activity, int[] layouts, String strfromfrag) {
        this.mContext = activity;
        this.layouts = layouts;
        this.fromfrag = strfromfrag;
    }


    /**
     * con for pager adapter
     */
    public CustomViewPagerAdapter(Activity activity, int[] layouts, String strfromfrag, String strfrombutton) {
        this.mContext = activity;
        this.layouts = layouts;
        this.fromfrag = strfromfrag;
        this.fromButton = strfrombutton;
    }


    /**
     * The shorter constructors leave fromButton and action null, and the got-it handler treats
     * null the same as no match.
     */
    public CustomViewPagerAdapter(Activity activity, int layouts[], String strfromfrag, String strfrombutton, String strfromAction) {
        this.mContext = activity;
        this.layouts = layouts;
        this.fromfrag = strfromfrag;
        this.fromButton = strfrombutton;
        this.action = strfromAction;
    }


    public void setOnClickGotIt(OnClickGotItButtton onClickGotIt) {
        this.onClickGotItButtton = onClickGotIt;
    }

    /**
     * Callback carrying a page index and the clicked view, raised from the pore/skin/texture
     * got-it handler.
     */
    public interface OnClickGotItButtton {
        void ongotitbutttonclick(int pager, View view);
    }


    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false and then added explicitly. The same view is returned as
        // the page key, which isViewFromObject matches by identity.
        view = inflater.inflate(layouts[position], container, false);
        container.addView(view);
        // Runs on every instantiation, including re-creation of pages that scrolled out of range,
        // so the listeners and the video fields are set again each time.
        if (fromfrag.equalsIgnoreCase(mContext.getString(R.string.selfmeasuredemofragment))) {
            // Self-measure demo page 0: intro text, regional block, video view and got-it button.
            if (position == 0) {
                // Cleared first, so a leftover path from an earlier page cannot pair with the new
                // view. It is set again at the end of this branch.
                videoPath = "";
                if (mVideoView != null)
                    mVideoView = null;

                // The layout must contain a FullScreenVideoView with id videoview, or the
                // assignment throws ClassCastException.
                mVideoView = view.findViewById(R.id.videoview);

                /**
                 * qm pop up
                 */
                TextView toolbartext = view.findViewById(R.id.toolbar_text);
                TextView text_one_one = view.findViewById(R.id.qm_pop_text);
                TextView text_one = view.findViewById(R.id.qm_pop_text_1);
                TextView text_one_two = view.findViewById(R.id.qm_pop_text_2);
                TextView text_first = view.findViewById(R.id.qm_pop_text_2_1);
                TextView text_one_three = view.findViewById(R.id.qm_pop_text_3);
                TextView text_six = view.findViewById(R.id.qm_pop_text_3_1);


                TextView txt_content_heading_text = view.findViewById(R.id.content_heading);
                TextView txt_content_one = view.findViewById(R.id.content_2);
                TextView txt_content_two = view.findViewById(R.id.content_3);
                TextView txt_content_three = view.findViewById(R.id.content_4);
                TextView txt_content_four = view.findViewById(R.id.content_1);
                TextView txt_content_five = view.findViewById(R.id.content_5);

                TextView txt_content_sub_one = view.findViewById(R.id.content_subheading);
                TextView txt_content_sub_two = view.findViewById(R.id.content_subheading_1);
                TextView txt_content_sub_three = view.findViewById(R.id.content_subheading_2);
                TextView txt_content_sub_four = view.findViewById(R.id.content_subheading_3);

                TextView txt_content_indian_heading_one = view.findViewById(R.id.content_indian_heading);
                TextView txt_content_indian_heading_two = view.findViewById(R.id.content_indian_heading_1);
                TextView txt_content_indian_heading_three = view.findViewById(R.id.content_indian_heading_2);
                TextView txt_content_indian_heading_four = view.findViewById(R.id.content_indian_heading_3);

                TextView txt_content_indian_heading_sub_one = view.findViewById(R.id.content_indian_subheading_1);
                TextView txt_content_indian_heading_sub_two = view.findViewById(R.id.content_indian_subheading_2);
                TextView txt_content_indian_heading_sub_three = view.findViewById(R.id.content_indian_subheading_3);
                TextView txt_content_indian_heading_sub_four = view.findViewById(R.id.content_indian_subheading_4);


                TextView txt_content_taiwan_heading_one = view.findViewById(R.id.content_taiwan_heading);
                TextView txt_content_taiwan_heading_two = view.findViewById(R.id.content_taiwan_heading_1);
                TextView txt_content_taiwan_heading_three = view.findViewById(R.id.content_taiwan_heading_2);
                TextView txt_content_taiwan_heading_four = view.findViewById(R.id.content_taiwan_heading_3);
                TextView txt_content_taiwan_heading_five = view.findViewById(R.id.content_taiwan_heading_4);


                LinearLayout ll_intro_wrapper_Indian = view.findViewById(R.id.indian_intro);
                LinearLayout ll_intro_wrapper_Taiwan = view.findViewById(R.id.taiwan_intro);
                // Shows exactly one of the two regional intro wrappers. The other keeps the
                // visibility given in the layout.
                if (Constants.isIndian)
                    ll_intro_wrapper_Indian.setVisibility(View.VISIBLE);
                else
                    ll_intro_wrapper_Taiwan.setVisibility(View.VISIBLE);


                // Sizes go through Utilities.pixelsToSp: 20 for headings and the toolbar, 14 for
                // body and medium labels, 12 for the regular pop-up labels.
                toolbartext.setTextSize(Utilities.pixelsToSp(20));
                Utilities.setFont(toolbartext, "FONT_SEMI_BOLD");

                text_one_one.setTextSize(Utilities.pixelsToSp(12));
                Utilities.setFont(text_one_one, "FONT_REGULAR");

                text_one.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(text_one, "FONT_MEDIUM");


                text_one_two.setTextSize(Utilities.pixelsToSp(12));
                Utilities.setFont(text_one_two, "FONT_REGULAR");

                text_first.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(text_first, "FONT_MEDIUM");


                text_one_three.setTextSize(Utilities.pixelsToSp(12));
                Utilities.setFont(text_one_three, "FONT_REGULAR");


                text_six.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(text_six, "FONT_MEDIUM");


                txt_content_heading_text.setTextSize(Utilities.pixelsToSp(20));
                Utilities.setFont(txt_content_heading_text, "FONT_SEMI_BOLD");

                txt_content_four.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_four, "FONT_REGULAR");

                txt_content_one.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_one, "FONT_REGULAR");

                txt_content_two.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_two, "FONT_REGULAR");


                txt_content_three.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_three, "FONT_REGULAR");

                txt_content_five.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_five, "FONT_REGULAR");


                txt_content_sub_one.setTextSize(Utilities.pixelsToSp(20));
                Utilities.setFont(txt_content_sub_one, "FONT_SEMI_BOLD");

                txt_content_sub_two.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_sub_two, "FONT_REGULAR");


                txt_content_sub_three.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_sub_three, "FONT_REGULAR");

                txt_content_sub_four.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_sub_four, "FONT_REGULAR");


                txt_content_indian_heading_one.setTextSize(Utilities.pixelsToSp(20));
                Utilities.setFont(txt_content_indian_heading_one, "FONT_SEMI_BOLD");

                txt_content_indian_heading_two.setTextSize(Utilities.pixelsToSp(14));
                Utilities.setFont(txt_content_indian_heading_two, "FONT_REGULAR");


                txt_content_indian_heading_three.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_indian_heading_three, "FONT_REGULAR");

                txt_content_indian_heading_four.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_indian_heading_four, "FONT_REGULAR");


                txt_content_indian_heading_sub_one.setTextSize(Utilities.pixelsToSp(20));

                Utilities.setFont(txt_content_indian_heading_sub_one, "FONT_SEMI_BOLD");

                txt_content_indian_heading_sub_two.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_indian_heading_sub_two, "FONT_REGULAR");


                txt_content_indian_heading_sub_three.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_indian_heading_sub_three, "FONT_REGULAR");

                txt_content_indian_heading_sub_four.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_indian_heading_sub_four, "FONT_REGULAR");

                txt_content_taiwan_heading_one.setTextSize(Utilities.pixelsToSp(20));

                Utilities.setFont(txt_content_taiwan_heading_one, "FONT_SEMI_BOLD");

                txt_content_taiwan_heading_two.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_taiwan_heading_two, "FONT_REGULAR");


                txt_content_taiwan_heading_three.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_taiwan_heading_three, "FONT_REGULAR");

                txt_content_taiwan_heading_four.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_taiwan_heading_four, "FONT_REGULAR");

                txt_content_taiwan_heading_five.setTextSize(Utilities.pixelsToSp(14));

                Utilities.setFont(txt_content_taiwan_heading_five, "FONT_REGULAR");

                ImageView btn_back_btn = view.findViewById(R.id.art_back_btn);

                btn_back_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d("check", "onClick: helloIamnot working");
                    }
                });


                // Applied to toolbartext after the setFont call above, as the last font change
                // made to that view in this method.
                Utilities.setFontStyleInText((MeasureActivity) mContext, toolbartext, "swiss_round");


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);


                int width = mContext.getWindowManager().getDefaultDisplay().getWidth();
                int height = mContext.getWindowManager().getDefaultDisplay().getHeight();
                params.width = width;
                params.height = height;


                // The got-it view must exist in the page-0 layout. findViewById returns null
                // otherwise, and setting the listener then throws.
                View gotit = view.findViewById(R.id.gotit_self);
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The analytics event is logged before anything else, so it is recorded
                        // even if the permission checks below stop navigation.
                        BeautyApplication.getInstance().logFirebaseEvent("Measure_Guide_Got_it_button", "clicked");

                        // Pauses the video and shows the progress indicator at once. The
                        // navigation below waits one second.
                        pauseVid();
                        ((MeasureActivity) mContext).showHideProgress(true);

                        // A no-argument Handler binds to the looper of the thread that creates it,
                        // here the click's UI thread. The runnable therefore runs on that thread
                        // about 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BeautyApplication.getInstance().logFirebaseEvent("Quick_Measure", "trigger");
                                // Permission ladder: if both camera and gallery are missing, the
                                // combined request is made. If only one is missing, that one is
                                // requested. Only when both are granted does the camera fragment
                                // open.
                                if (!Utilities.isCameraGranted((MeasureActivity) mContext) && !Utilities.isGalleryGranted((MeasureActivity) mContext))
                                    Utilities.checkCameraGalleryPermission((MeasureActivity) mContext);
                                else if (!Utilities.isCameraGranted((MeasureActivity) mContext))
                                    Utilities.askCameraPermission((MeasureActivity) mContext);
                                else if (!Utilities.isGalleryGranted((MeasureActivity) mContext))
                                    Utilities.askGalleryPermission((MeasureActivity) mContext);
                                else {
                                    // With STR_QM_VIDEO_COUNT of 2 or more, the current back-stack
                                    // entry is popped before pushing the camera fragment. With 0
                                    // or 1, it stays beneath the new fragment.
                                    if (SecurePreferencesManager.getInstance().getSecurePreferences().getInt("STR_QM_VIDEO_COUNT", 0) > 1)
                                        ((MeasureActivity) mContext).getSupportFragmentManager().popBackStack();
                                    OpenCameraFragment openCameraFragment = new OpenCameraFragment();
                                    ((MeasureActivity) mContext).pushFragment(openCameraFragment, R.id.container);
                                }
                            }
                        }, 1000);

                    }
                });
                videoPath = "android.resource://" + mContext.getApplicationContext().getPackageName() + "/" + R.raw.demo_self_measure;


            } else if (position == 2) {


                // Self-measure demo page 2 has no video. Its got-it path checks only camera
                // permission before opening the camera fragment.
                View gotit = view.findViewById(R.id.gotit_self);
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MeasureActivity) mContext).showHideProgress(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BeautyApplication.getInstance().logFirebaseEvent("Quick_Measure", "trigger");
                                if (!Utilities.isCameraGranted((MeasureActivity) mContext))
                                    Utilities.askCameraPermission((MeasureActivity) mContext);
                                else {
                                    OpenCameraFragment openCameraFragment = new OpenCameraFragment();
                                    ((MeasureActivity) mContext).pushFragment(openCameraFragment, R.id.container);
                                }
                            }
                        }, 1000);
                    }
                });
            }
        } else if (fromfrag.equalsIgnoreCase(mContext.getString(R.string.poreskintexturedemofragment))) {
            // Pore/skin/texture demo: only page 2 is wired, and it carries the video and the
            // got-it button.
            if (position == 2) {
                videoPath = "";
                if (mVideoView != null)
                    mVideoView = null;

                mVideoView = view.findViewById(R.id.videoview);
                // Unlike the self-measure path, the package segment is the literal com.norsato
                // instead of getPackageName().
                videoPath = "android.resource://com.norsato/" + R.raw.demo_pore_skin_texture;
                Button gotit = view.findViewById(R.id.gotit);
                gotit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Playback stops before any navigation, and it stops whichever branch
                        // follows.
                        mVideoView.stopPlayback();

                        if (fromfrag.equalsIgnoreCase(mContext.getString(R.string.selfmeasuredemofragment))) {
                            onClickGotItButtton.ongotitbutttonclick(1, view);
                            mVideoView.setVisibility(View.INVISIBLE);
                        } else if (fromfrag.equalsIgnoreCase(mContext.getString(R.string.poreskintexturedemofragment))) {
                            // The back action takes priority: when action matches, fromButton is
                            // ignored.
                            if (action != null && !action.isEmpty() && action.equalsIgnoreCase("needtopressback"))
                                ((MeasureActivity) mContext).onBackPressed();

                            else {
                                Log.d("frombutton", String.valueOf(fromButton));
                                // The three branches are exclusive and checked in order. A
                                // fromButton of "skin" pushes FaceSkinFragment, while "Other"
                                // falls through and pushes nothing.
                                if (fromButton != null && !fromButton.isEmpty() && fromButton.equalsIgnoreCase("Pore")) {
                                    FacePoreFragment facePoreFragment = new FacePoreFragment();
                                    ((MeasureActivity) mContext).pushFragment(facePoreFragment, R.id.container);


                                } else if (fromButton != null && !fromButton.isEmpty() && fromButton.equalsIgnoreCase("Skin")) {
                                    FaceSkinFragment faceSkinFragment = new FaceSkinFragment();
                                    ((MeasureActivity) mContext).pushFragment(faceSkinFragment, R.id.container);

                                } else if (fromButton != null && !fromButton.isEmpty() && fromButton.equalsIgnoreCase("Texture")) {
                                    FaceTextureFragment faceTextureFragment = new FaceTextureFragment();
                                    ((MeasureActivity) mContext).pushFragment(faceTextureFragment, R.id.container);

                                }

                            }
                        }
                    }
                });
            }

        }

        return view;
    }

    /**
     * Delegates to the PagerAdapter default, POSITION_UNCHANGED, so notifyDataSetChanged does not
     * rebuild pages that already exist.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        return layouts.length;
    }


    /**
     * Returns false when no video page has been instantiated. Otherwise it shows the view, loads
     * videoPath and makes the view unclickable. It does not call start() itself.
     */
    public boolean playVid() {
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(Uri.parse(videoPath));
            mVideoView.setClickable(false);

            return true;
        }
        return false;
    }

    public void pauseVid() {
        if (mVideoView != null) {
            if (mVideoView.isPlaying()) {

            }

        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches that page
        // from the pager.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches by reference only, because instantiateItem returns the page view itself
        // as its key.
        return view == object;
    }
}
