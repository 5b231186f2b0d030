/*
 * Defines a detail screen for either a blog entry or a special campaign, declaring its layout and
 * a large set of view fields tagged with view ids, plus a presenter field tagged for injection. A
 * caller builds the fragment with newInstance, which stores only a transition name in the argument
 * bundle. The caller then hands over the content through one of the two setData overloads, which
 * fill the model, position and origin fields that the rest of the screen reads.
 */
package com.norsato.features.home.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.specialcamp.SpecialCampModel;
import com.norsato.utils.PlayStateBroadcastingVideoView;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

import de.hdodenhof.circleimageview.CircleImageView;

@LayoutId(R.layout.blogdetailfragment)
public class BlogDetailFragment extends BaseFragment {


    @ViewId(R.id.custom_toast_view)
    TextView customToastView;

    /**
     * Nothing in this class assigns the presenter; it carries only the annotation.
     */
    @Presenter
    BlogDetailFragmentPresenter blogDetailFragmentPresenter;

    @ViewId(R.id.blog_pic)
    ImageView blogPic;

    @ViewId(R.id.back_btn)
    ImageView backBtn;

    @ViewId(R.id.blog_video)
    PlayStateBroadcastingVideoView blogVideo;

    @ViewId(R.id.videoParentView)
    FrameLayout videoParentView;

    @ViewId(R.id.share_btn)
    ImageView shareBtn;

    @ViewId(R.id.toolbar_text_str)
    TextView toolbarTextStr;

    @ViewId(R.id.blog_title)
    TextView blogTitle;

    @ViewId(R.id.blog_date)
    TextView blog_date;

    @ViewId(R.id.blog_description)
    WebView blogDescription;

    @ViewId(R.id.multiPackageContent)
    WebView multiPackageContent;

    @ViewId(R.id.coupon_txt)
    TextView coupon_txt;

    @ViewId(R.id.btnJoin)
    Button btnJoin;

    @ViewId(R.id.m_fav_count)
    TextView mFavCount;

    @ViewId(R.id.m_comment_count)
    TextView mCommentCount;

    @ViewId(R.id.m_author_name)
    TextView authorName;

    @ViewId(R.id.author_img)
    CircleImageView authorImg;

    @ViewId(R.id.like_btn)
    ImageView likeBtn;

    @ViewId(R.id.like_count)
    TextView likeCount;

    @ViewId(R.id.comment_btn)
    ImageView commentBtn;

    @ViewId(R.id.fav_btn)
    ImageView favBtn;

    @ViewId(R.id.blog_bottom_lay)
    RelativeLayout blog_bottom_lay;

    @ViewId(R.id.coupon_view)
    LinearLayout coupon_view;

    @ViewId(R.id.left_quota_layout)
    LinearLayout left_quota_Layout;

    @ViewId(R.id.left_text)
    TextView leftText;

    @ViewId(R.id.qoata_text)
    TextView qoataText;

    @ViewId(R.id.spackage_feedback)
    Button spackgeFeedback;

    @ViewId(R.id.helpline_layout)
    LinearLayout helplineLayout;

    @ViewId(R.id.textHelpLineNo)
    TextView textHelpLineNo;

    @ViewId(R.id.lineProduct)
    RelativeLayout lineProduct;

    @ViewId(R.id.llBlogProduct)
    LinearLayout llBlogProduct;

    @ViewId(R.id.recyclerViewProduct)
    RecyclerView recyclerViewProduct;

    @ViewId(R.id.textBuyAgain)
    TextView textBuyAgain;

    @ViewId(R.id.videoPlaceHolderT)
    RelativeLayout videoPlaceHolderT;

    @ViewId(R.id.backlayout)
    LinearLayout backlayout;

    @ViewId(R.id.txtDetail)
    TextView txtDetail;

    @ViewId(R.id.txtRecProd)
    TextView txtRecProd;

    @ViewId(R.id.txtNoProd)
    TextView txtNoProd;

    @ViewId(R.id.txtBackBlog)
    TextView txtBackBlog;

    @ViewId(R.id.txtFollow)
    TextView txtFollow;


    /**
     * Key under which newInstance stores the transition name in the fragment's argument bundle.
     */
    private static final String EXTRA_TRANSITION_NAME = "transition_name";
    private static final String EXTRA_ANIMAL_ITEM = "animal_item";

    /**
     * Each setData overload fills only one of the two model fields, so the other stays as it was:
     * null on a fresh fragment.
     */
    BlogRetroModel data;
    SpecialCampModel data1;
    /**
     * The position and clickFrom values are shared by both overloads and hold whatever the last
     * setData call passed; for example, setData(blog, 3, x) followed by setData(camp, 5, y) leaves
     * position at 5.
     */
    int position;
    String clickFrom;

    /**
     * Keeps a blog model together with its list position and the origin label; these live only in
     * instance fields, not in the argument bundle.
     */
    public void setData(BlogRetroModel data, int position, String clickFrom) {
        this.data = data;
        this.position = position;
        this.clickFrom = clickFrom;
    }

    /**
     * Campaign counterpart of the blog overload; it writes data1 and leaves data untouched.
     */
    public void setData(SpecialCampModel data1, int position, String clickFrom) {
        this.data1 = data1;
        this.position = position;
        this.clickFrom = clickFrom;
    }

    /**
     * Builds an empty fragment whose arguments hold only the transition name, so the content must
     * still be supplied through setData on the returned instance.
     */
    public static BlogDetailFragment newInstance(String transitionName) {
        BlogDetailFragment fragment = new BlogDetailFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TRANSITION_NAME, transitionName);
        fragment.setArguments(args);
        return fragment;
    }
}
