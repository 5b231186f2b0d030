/*
 * A fragment for a blog post's comments, laid out from comment_fragment. Its views are bound
 * through @ViewId annotations and its presenter through @Presenter. setData only stores the
 * caller's presenter object, the blog model and a position; the fragment itself has no other
 * logic.
 */
package com.norsato.features.comment;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.utils.commons.annotations.LayoutId;
import com.norsato.utils.commons.annotations.Presenter;
import com.norsato.utils.commons.annotations.ViewId;
import com.norsato.utils.commons.base.views.BaseFragment;

/**
 * this class shows the comments of a blog post and lets the user send one
 *
 */
@LayoutId(R.layout.comment_fragment)
public class CommentFragment extends BaseFragment
{

    /**
     * Kept as a plain Object, so any use of it needs a cast.
     */
    Object  objectFragmentPresenter;
    BlogRetroModel model;
    int position;

    /**
     * Overwrites the three stored values each time it is called; nothing is checked or copied.
     */
    public void setData(Object objectFragmentPresenter, BlogRetroModel model,int position) {
        this.objectFragmentPresenter = objectFragmentPresenter;
        this.model = model;
        this.position = position;
    }

    @Presenter
    CommentPresenter commentPresenter;

    @ViewId(R.id.btnMessage)
    ImageView btnMessage;

    @ViewId(R.id.txtBackComment)
    TextView txtBackComment;

    @ViewId(R.id.btnBack_comment)
    ImageView btnBack;

    @ViewId(R.id.recyclerview)
    RecyclerView recyclerview;

    @ViewId(R.id.edtSendMessage)
    EditText edtSendMessage;


}
