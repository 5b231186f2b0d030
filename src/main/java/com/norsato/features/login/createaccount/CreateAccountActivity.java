/*
 * Hosts the create-account flow in a FrameLayout container and handles the answers to camera and
 * gallery permission requests. A granted request code 1 opens the camera and a granted code 2
 * opens the gallery, both through inherited methods. Each answer is logged as an allow or deny
 * event.
 */
package com.norsato.features.login.createaccount;

import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.norsato.BeautyApplication;
import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.create_acccount)
public class CreateAccountActivity extends BaseActivity {

    @Presenter
    CreateAccountPresenter crateAccountPresenter;
    @ViewId(R.id.container)
    FrameLayout container;

    @Override
    public void onBackPressed() {
        // Back is handed to the inherited superOnBackPressed.
        superOnBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Only the first result is checked; an empty array, as when the request is
                // interrupted, takes the deny branch and shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button","allow");
                    cameraOpen();
                } else {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button","deny");
                    Toast.makeText(getApplicationContext(), getString(R.string.str_cam_permisssinon), Toast.LENGTH_SHORT).show();
                }
            }
            break;
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The gallery answer is logged under the same Camera_Allow_Button name as the
                    // camera answer.
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button","allow");
                    openGallery();
                } else {
                    BeautyApplication.getInstance().logFirebaseEvent("Camera_Allow_Button","deny");
                    Toast.makeText(getApplicationContext(), getString(R.string.str_gal_permisssion), Toast.LENGTH_SHORT).show();
                }
            }
            break;

            default:

                // Any other request code shows the combined camera-and-gallery message and logs
                // nothing.
                Toast.makeText(getApplicationContext(), getString(R.string.str_gal_cam_permisssion), Toast.LENGTH_SHORT).show();
                break;
        }

    }
}
