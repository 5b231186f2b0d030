/*
 * Holds the widgets of the beauty tip detail screen and the data handed to it before display.
 * setData stores a source tag and a BeautyResponse. BeautyTipsFragmentPresnter reads that response
 * once, during its creation, to fill the title, image, HTML description and action button.
 */
package com.norsato.features.home.fragment;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsato.R;
import com.norsato.components.model.home.beautytips.BeautyResponse;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

@LayoutId(R.layout.beauty_tips_detail)
public class BeautyTipsFragment extends BaseFragment {

    @Presenter
    BeautyTipsFragmentPresnter beautyTipsFragmentPresnter;

    @ViewId(R.id.tips_pic)
    ImageView tipsPic;

    @ViewId(R.id.tips_title)
    TextView tipsTitle;

    @ViewId(R.id.btnJoin)
    Button btnJoin;

    @ViewId(R.id.tips_description)
    WebView tipsDescription;

    @ViewId(R.id.back_btn2)
    ImageView backBtn;

    @ViewId(R.id.txtBackBlog)
    TextView txtBackBlog;

    /**
     * Stored by setData; the presenter shown here does not read it.
     */
    public String action;
    public BeautyResponse modelResponse;

    /**
     * Call this before the presenter is created, because the presenter copies modelResponse only
     * in onCreatePresenter and a later call has no effect on the screen.
     */
    public void setData(String from, BeautyResponse beautyResponse) {
        action = from;
        modelResponse = beautyResponse;
    }
}
