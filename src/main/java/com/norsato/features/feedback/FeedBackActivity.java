/*
 * A screen where the user rates a doctor and writes feedback. The layout and every widget are
 * bound through the LayoutId and ViewId annotations handled by BaseActivity. The Presenter
 * annotation supplies FeedBackPresenter, which fills these fields, handles the clicks and submits
 * the feedback. The widget fields stay package-private so the presenter can reach them through
 * getBaseView.
 */
package com.norsato.features.feedback;

import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {
    @ViewId(R.id.relFeedback)
    RelativeLayout relFeedback;
    @ViewId(R.id.imgProfile)
    CircleImageView imgProfile;
    @ViewId(R.id.docName)
    TextView docName;
    @ViewId(R.id.edtFeedback)
    EditText edtFeedback;
    @ViewId(R.id.myRatingBar)
    RatingBar myRatingBar;
    @ViewId(R.id.btnSubmit)
    TextView btnSubmit;
    @ViewId(R.id.btnCancel)
    TextView btnCancel;
    @ViewId(R.id.progressBar)
    ProgressBar progressBar;
     @Presenter
    FeedBackPresenter feedBackPresenter;

    @Override
    public void onBackPressed() {
        // The platform back handling runs first, then BaseActivity's superOnBackPressed.
        super.onBackPressed();
        superOnBackPressed();
    }
}
