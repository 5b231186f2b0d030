/*
 * Hosts the quick-measure results screen. It has a container that swaps analysis fragments, a
 * toolbar showing overall, skin-age, smoothing and dark-circle values, and survey and compare
 * panels. The view fields are bound by annotation, and most are public so
 * QuickMeasureAnalysisActivityPresenter can wire and fill them. The score setters and the toolbar
 * toggles all delegate to that presenter. Back navigation depends on which fragment is left in the
 * container and on the "from" intent extra. On the friends path, stored friend-measure files and
 * database rows may be deleted before leaving.
 */
package com.norsato.features.measure;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.components.EnhancementRoomDatabase.AppDataBase;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.measure.fragment.AnalysisZoomFragment;
import com.norsato.features.measure.fragment.CompareResultFragment;
import com.norsato.features.measure.fragment.FullFaceAnalysisFragment;
import com.norsato.features.measure.fragment.QuickMeasureAnalysisHomeFragment;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import java.io.File;

@LayoutId(R.layout.quickmeasureanalysisactivity)
public class QuickMeasureAnalysisActivity extends BaseActivity {

    /**
     * Injected presenter that wires the listeners and formats the score texts; every setter and
     * toolbar method below forwards to it.
     */
    @Presenter
    QuickMeasureAnalysisActivityPresenter mQuickMeasurePresenter;

    @ViewId(R.id.overallbutton)
    public Button overallButton;

    @ViewId(R.id.backbutton)
    ImageView backbutton;

    @ViewId(R.id.container)
    FrameLayout container;

    @ViewId(R.id.toolContainer)
    public FrameLayout toolbar_container;

    @ViewId(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Bound to the same view id as overallButton, so both fields refer to one button.
     */
    @ViewId(R.id.overallbutton)
    Button overallbutton;

    @ViewId(R.id.skin_age)
    TextView skinAge;

    @ViewId(R.id.smoothing_val)
    TextView smoothingTxt;

    @ViewId(R.id.txtDarkCircleValue)
    TextView txtDarkCircleValue;

    @ViewId(R.id.overall_lay)
    public RelativeLayout overallLay;

    @ViewId(R.id.skin_age_lay)
    public LinearLayout skinAgeLay;

    @ViewId(R.id.skin_dark_circle)
    public LinearLayout skinDarkCircle;

    @ViewId(R.id.skin_smooth_lay)
    public LinearLayout skinSmoothLay;

    @ViewId(R.id.mCardView)
    public CardView mCardView;

    @ViewId(R.id.imgOverall)
    public ImageView imgOverall;

    @ViewId(R.id.relMainSurveyResult)
    public RelativeLayout relMainSurveyResult;

    @ViewId(R.id.relCompareView)
    public RelativeLayout relCompareView;

    @ViewId(R.id.btnDone)
    public Button btnDone;

    @ViewId(R.id.txtSelectDate)
    public TextView txtSelectDate;

    @ViewId(R.id.relSelectDate)
    public RelativeLayout relSelectDate;

    @ViewId(R.id.txtSkinResult)
    public TextView txtSkinResult;

    @ViewId(R.id.txtSkinResultMsg)
    public TextView txtSkinResultMsg;

    @ViewId(R.id.compare_view_btn)
    public Switch compareViewBtn;

    @ViewId(R.id.txtSkinCategory)
    public TextView txtSkinCategory;

    @ViewId(R.id.txtSkinCareTips)
    public TextView txtSkinCareTips;

    @ViewId(R.id.txtSkinCareTipsMsg)
    public TextView txtSkinCareTipsMsg;

    public void hideToolBar() {
        mQuickMeasurePresenter.hideToolBar();
    }

    public void showToolBar() {
        mQuickMeasurePresenter.showToolBar();
    }


    /**
     * The superclass handles back first, and then the fragment now in the container decides what
     * follows. On the compare, full-face or zoom screens the toolbar is shown again, which also
     * pops one fragment. On the home fragment the "from" extra, compared case-insensitively, picks
     * the path: "qm" leaves through goToActivity, "friends" runs the friend cleanup, "cm"
     * finishes, and a missing or other value pops a fragment.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Fragment mFragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (mFragment instanceof CompareResultFragment || mFragment instanceof FullFaceAnalysisFragment || mFragment instanceof AnalysisZoomFragment) {
            mQuickMeasurePresenter.showToolBar();
        } else if (mFragment instanceof QuickMeasureAnalysisHomeFragment) {
            String from = getIntent().getStringExtra("from");
            if (from != null && from.equalsIgnoreCase("qm")) {
                goToActivity();
            } else if (from != null && from.equalsIgnoreCase("friends")) {
                removeFriendsMeasureData();
            } else if (from != null && from.equalsIgnoreCase("cm")) {
                finish();
            } else {
                popFragment();
            }
        } else {
            popFragment();
        }
    }

    /**
     * Chooses the destination from the activity the application currently tracks. If it is a
     * MeasureActivity, a fresh MeasureActivity is started and this screen stays on the stack;
     * otherwise HomeActivity is started and this screen finishes.
     */
    private void goToActivity() {
        Activity activity = BeautyApplication.getInstance().getCurrentActivity();
        if (activity != null && activity instanceof MeasureActivity) {
            startActivity(new Intent(QuickMeasureAnalysisActivity.this, MeasureActivity.class));
        } else {
            startActivity(new Intent(QuickMeasureAnalysisActivity.this, HomeActivity.class));
            finish();
        }
    }

    /**
     * Database cleanup happens only when the FriendMeasure directory existed and was
     * removed. In every other case the screen navigates away directly.
     */
    public void removeFriendsMeasureData() {
        String dir = FileUtils.getCurrentActiveStorageDirectory().getPath() + "/NorsaTo/FriendMeasure/";
        // Drops the trailing slash, so "<storage>/NorsaTo/FriendMeasure/" becomes
        // "<storage>/NorsaTo/FriendMeasure" before the existence check.
        File file = new File(dir.substring(0, dir.length() - 1));
        if (file.exists()) {
            boolean isDeleted = FileUtils.removeDirectory(file);
            if (isDeleted) {
                System.out.println("Deletion of directory success!");
                // The preference read and row deletion run on a new thread, and goToActivity is
                // called from that same thread after them, so navigation waits for the database
                // step.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isTakeQm = SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isTakeQm", false);
                        // Rows marked as coming from "friends" are deleted only while the isTakeQm
                        // flag is false or absent; when it is true they stay and only a log line
                        // is written.
                        if (isTakeQm == false) {
                            int deletedRows = AppDataBase.getInstance(QuickMeasureAnalysisActivity.this).getDatabaseInterface().deleteByUserFrom("friends");
                            if (deletedRows > 0) {
                                System.out.println("Deletion of friends data success!");
                            } else {
                                System.out.println("Deletion of friends data failed!");
                            }
                        } else {
                            L.e(getClass(), "Qm is true");
                        }
                        goToActivity();
                    }
                }).start();
            } else {
                System.out.println("Deletion of directory failed!");
                goToActivity();
            }
        } else {
            System.out.println("Path of directory doesn't exist!");
            goToActivity();
        }

    }


    /**
     * Score setters pass the raw Double; truncation or one-decimal formatting happens in the
     * presenter.
     */
    public void setSmoothingTxt(Double value) {
        mQuickMeasurePresenter.setSkinSmoothing(value);
    }

    public void setSkinAge(Double value) {
        mQuickMeasurePresenter.setSkinAgeVal(value);
    }

    public void setDarkCircleTxt(Double value) {
        mQuickMeasurePresenter.setSkinDarkCircle(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to whichever fragment currently occupies the container.
        getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }


}
