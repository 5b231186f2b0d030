/*
 * Hosts the diagnose and prescription flow in a container whose first fragment the presenter
 * picks. Each back press runs the base back steps and refreshes the fragment then in the container
 * according to its type. It also deletes the listed temporary files that exist and hides
 * temp_delete_btn. The presenter fills files from an event, and toolbar hiding and showing go
 * through the presenter. Permission results go to Utilities.checkPermission rather than to a
 * fragment.
 */
package com.norsato.doctor.activity.diagnose;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.norsato.R;
import com.norsato.doctor.fragment.diagnose.DiagnosePrescriptionFragment;
import com.norsato.doctor.fragment.lifeadvice.LifeAdviceFragment;
import com.norsato.doctor.fragment.prescription.PrescriptionFragment;
import com.norsato.doctor.fragment.skinReport.SkinReportFragment;
import com.norsato.utils.FileUtils;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Utilities;

import java.io.File;
import java.util.ArrayList;

@LayoutId(R.layout.activity_diagnose)
public class DiagnosePrescriptionActivity extends BaseActivity {
    @Presenter
    DiagnosePrescriptionPresenter diagnosePrescriptionPresenter;

    @ViewId(R.id.toolbar)
    Toolbar toolbar;
    @ViewId(R.id.btnBack)
    LinearLayout btnBack;
    @ViewId(R.id.toolbar_text)
    public TextView toolbarText;
    @ViewId(R.id.temp_delete_btn)
    public ImageView temp_delete_btn;
    /**
     * Holds file names under NorsaTo/DIAGONES in the active storage directory. The presenter's
     * event handler fills it, and back deletes and clears it.
     */
    public ArrayList<String> files;

    public void hideToolBar() {
        diagnosePrescriptionPresenter.hideToolBar();
    }

    /**
     * Showing the toolbar also pops the top fragment, through the presenter.
     */
    public void showToolBar() {
        diagnosePrescriptionPresenter.showToolBar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Utilities.checkPermission(requestCode, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.superOnBackPressed();
        // The lookup happens after the back steps, so this is the fragment now on screen; a null
        // or unmatched fragment takes no branch.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment instanceof DiagnosePrescriptionFragment) {
            ((DiagnosePrescriptionFragment) fragment).refreshView();
        } else if (fragment instanceof LifeAdviceFragment) {
            ((LifeAdviceFragment) fragment).getTemplates();
        } else if (fragment instanceof PrescriptionFragment) {
            ((PrescriptionFragment) fragment).getTemplates();
        } else if (fragment instanceof SkinReportFragment) {
            // For SkinReportFragment no reload is called; only the toolbar is made visible again.
            toolbar.setVisibility(View.VISIBLE);
        }
        // Any failure while deleting is caught and printed, so the button below is still hidden.
        try {
            if (files != null && files.size() > 0) {
                for (int i = 0; i < files.size(); i++) {
                    String fileName = files.get(i);
                    // For example, "a.jpg" resolves to <storage>/NorsaTo/DIAGONES/a.jpg.
                    File photoFile = new File(FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/DIAGONES" + File.separator + fileName);

                    if (photoFile.exists()) {
                        // Each outcome prints a line ending in the file path, and a failed delete
                        // does not stop the loop.
                        if (photoFile.delete()) {
                            System.out.println("2131887436" + photoFile.getPath());
                        } else {
                            System.out.println("2131887439" + photoFile.getPath());
                        }
                    }
                }
                // The list is cleared even when some deletes failed, so a later back press finds
                // nothing to delete.
                files.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        temp_delete_btn.setVisibility(View.GONE);
    }
}
