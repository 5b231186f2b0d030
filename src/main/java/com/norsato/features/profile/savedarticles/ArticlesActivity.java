/*
 * Hosts the saved-articles screen, with a toolbar, a bottom bar and a fragment container whose
 * contents ArticlesPresenter drives. Back handling runs the default pop first and then looks at
 * the fragment left on top. Depending on that fragment, it asks the presenter to restore the bars
 * or closes the activity when the list itself is showing.
 */
package com.norsato.features.profile.savedarticles;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.features.comment.CommentFragment;
import com.norsato.features.home.fragment.BlogDetailFragment;
import com.norsato.features.profile.savedarticles.fragment.ArticlesFragment;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseActivity;

@LayoutId(R.layout.activity_articles)
public class ArticlesActivity extends BaseActivity {
    @ViewId(R.id.art_back_btn)
    ImageView artBackBtn;

    @ViewId(R.id.txtBackArt)
    TextView txtBackArt;

    @ViewId(R.id.toolbar)
    Toolbar toolbar;

    @ViewId(R.id.bottom_bar)
    LinearLayout bottomBar;
    @Presenter
    ArticlesPresenter articlesPresenter;
    @ViewId(R.id.mirror_btn)
    LinearLayout mirrorBtn;
    @ViewId(R.id.compare_btn)
    LinearLayout compareBtn;
    @ViewId(R.id.consult_btn)
    LinearLayout consultBtn;
    @ViewId(R.id.profile_btn)
    LinearLayout profileBtn;
    /**
     * Article and row index that the list presenter reads on resume, and when data is not null it
     * is written back into row pos. pos is set when an article's detail screen is opened from the
     * list.
     */
    public BlogRetroModel data=null;
    public boolean isRemove=false;

    public int pos;
    public void hideTopAndBottomBar(){
        articlesPresenter.hideTopAndBottomBar();
    }

    public void showTopAndBottomBar(){
        articlesPresenter.showTopAndBottomBar();
    }
    public void showTopBar(){
        articlesPresenter.showTopBar();
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, so each check below sees the fragment that is on top
        // after it.
        super.onBackPressed();

        if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommentFragment) {
            // With exactly three back-stack entries an extra popFragment runs here, and
            // showTopAndBottomBar then calls popFragment once more.
            if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
                popFragment();
            }
            articlesPresenter.showTopAndBottomBar();
        } else if(getSupportFragmentManager().findFragmentById(R.id.container) instanceof ArticlesFragment){
            finish();
        }else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof BlogDetailFragment) {
            articlesPresenter.showTopBar();
        } else
            articlesPresenter.showTopAndBottomBar();
    }
}
