/*
 * Runs the comment screen for one blog post. At creation it reads a stored "scid" value,
 * defaulting to "1", and hides the host activity's bars. It then takes the blog model, the opening
 * presenter and the list position from the fragment, and requests the post's comments when a blog
 * model exists. The send button posts the typed text, with the blog id, through the comment model.
 * Every response comes back through onCallback: a "getcomment" response fills the list, and any
 * other tag appends the new comment, raises the stored count and hands the updated model back to
 * the presenter that opened the screen. The progress indicator is shown before each request and
 * hidden in onCallback and onError, but only when the host is a HomeActivity or an
 * ArticlesActivity.
 */
package com.norsato.features.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.components.model.home.CommentRetroModel;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.features.home.HomeActivity;
import com.norsato.features.home.fragment.BlogDetailFragmentPresenter;
import com.norsato.features.home.fragment.HomeFragmentPresenter;
import com.norsato.features.profile.savedarticles.ArticlesActivity;
import com.norsato.features.profile.savedarticles.fragment.ArticlesFragmentPresenter;
import com.norsato.utils.L;
import com.norsato.utils.commons.annotations.Model;
import com.norsato.utils.commons.base.presenters.BasePresenter;
import com.norsato.utils.manager.ApiCallback;
import com.norsato.utils.manager.NetworkManager;
import com.norsato.utils.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<CommentPresenter, CommentFragment>
        implements ApiCallback {

    /**
     * Both requests pass this presenter as the callback, so their results arrive in onCallback or
     * onError.
     */
    @Model
    CommentModel commentModel;
    /**
     * At most one of these three is assigned: the one matching the runtime type of the fragment's
     * objectFragmentPresenter. The others stay null.
     */
    private HomeFragmentPresenter homeFragmentPresenter;
    private BlogDetailFragmentPresenter blogFragmentPresenter;
    private ArticlesFragmentPresenter articlesFragmentPresenter;
    private BlogRetroModel blogRetroModel;
    private CommentAdapter commentAdapter;
    private List<CommentRetroModel> commentRetroModels;
    /**
     * Copied from the blog model when comments are requested, then pre-incremented once for each
     * comment added here.
     */
    private int commentCountVal;
    /**
     * The post's position in the opening presenter's list, passed back unchanged with the updated
     * model.
     */
    private int position;
    private LinearLayoutManager mLinearLayoutManager;
    private String scid;

    @Override
    protected void onCreatePresenter(Bundle savedInstanceState) {
        super.onCreatePresenter(savedInstanceState);
        // An empty stored value is replaced by "1", so both kinds of request carry a non-empty
        // scid.
        scid = SecurePreferencesManager.getInstance().getSecurePreferences().getString("scid", "");
        if (scid.equalsIgnoreCase("")) {
            scid = "1";
        }
        emojiRestrictEditText();
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).hideTopAndBottomBar(); // this activity comes in home activity
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).hideTopAndBottomBar(); //this comes in article activity
        }
        // May be null. In that case no comments are fetched, and a sent comment carries no blogId.
        blogRetroModel = getBaseView().model;

        if (getBaseView().objectFragmentPresenter instanceof HomeFragmentPresenter) {
            homeFragmentPresenter = (HomeFragmentPresenter) getBaseView().objectFragmentPresenter;
        } else if (getBaseView().objectFragmentPresenter instanceof BlogDetailFragmentPresenter) {
            blogFragmentPresenter = (BlogDetailFragmentPresenter) getBaseView().objectFragmentPresenter;
        } else if (getBaseView().objectFragmentPresenter instanceof ArticlesFragmentPresenter) {

            articlesFragmentPresenter = (ArticlesFragmentPresenter) getBaseView().objectFragmentPresenter;
        }
        position = getBaseView().position;

        // The layout manager must exist before onCallback attaches an adapter, and the insertion
        // observer reads it to decide on scrolling.
        setUiData();

        if (blogRetroModel != null) {
            getAllCommentS();
        }

        getBaseView().btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.preventTwoClick(v);
                // Only an empty field is refused. Text made only of spaces is still sent.
                if (!getBaseView().edtSendMessage.getText().toString().isEmpty()) {

                    JSONObject requestBody = new JSONObject();

                    try {
                        // Without a blog id the request still goes out, holding just the comment;
                        // the missing model is only logged.
                        if (blogRetroModel != null && blogRetroModel.getBlogId() != null) {
                            requestBody.put("blogId", String.valueOf(blogRetroModel.getBlogId()));
                        } else {
                            L.e(getClass().getSimpleName(), "BlogRetroModel :-->" + String.valueOf(blogRetroModel));
                        }
                        requestBody.put("comment", getBaseView().edtSendMessage.getText().toString());
                    } catch (JSONException e) {
                        L.d(this.getClass(), e.getMessage());
                    }
                    if (getBaseView().getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
                    } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                        ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
                    }
                    // The response returns with a tag other than "getcomment", so onCallback
                    // treats it as a newly added comment.
                    commentModel.addComment(CommentPresenter.this, requestBody.toString(), "addcomment", scid);
                } else {

                    Toast.makeText(getBaseView().getContext(), getBaseView().getString(R.string.str_plz_enter_msg), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Both back controls share backPressComment.
        getBaseView().btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressComment();
            }
        });

        getBaseView().txtBackComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressComment();
            }
        });

        getBaseView().edtSendMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int textStart, int textCount,
                                          int textAfter) {
                Log.d("beforeTextChanged", text.toString());

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int textCount) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                Log.d("afterTextChanged", text.toString());
                emojiContain = false;
            }
        });
    }

    /**
     * Hides the keyboard before handing over to the host's back handling. A host other than the
     * two known activities gets neither step.
     */
    private void backPressComment() {
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).hideKeyboard();
            ((HomeActivity) getBaseView().getActivity()).onBackPressed();
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).hideKeyboard();
            ((ArticlesActivity) getBaseView().getActivity()).onBackPressed();
        }
    }

    private void emojiRestrictEditText() {
    }

    /**
     * Returns null to accept the inserted text unchanged when every char passes. Returns "" to
     * drop the whole inserted range as soon as a surrogate or other-symbol char appears, so
     * pasting "hi" followed by an emoji inserts nothing. Otherwise it keeps only letters, digits
     * and space chars: typing "a!b" inserts "ab".
     */
    public static InputFilter EMOJI_FILTER = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {

            boolean keepOriginal = true;
            StringBuilder sb = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
                char c = source.charAt(i);
                if (isCharAllowed(c))
                    sb.append(c);
                else
                    keepOriginal = false;
            }
            if (keepOriginal)
                return null;
            else {
                // A styled source gets its spans copied onto the filtered copy, so formatting
                // survives the filter.
                if (source instanceof Spanned) {
                    SpannableString sp = new SpannableString(sb);
                    TextUtils.copySpansFrom((Spanned) source, start, sb.length(),
                            null, sp, 0);
                    return sp;
                } else {
                    return sb;
                }
            }
        }

    };

    /**
     * isSpaceChar accepts Unicode space, line and paragraph separators, but not tab or newline
     * characters.
     */
    private static boolean isCharAllowed(char c) {
        return Character.isLetterOrDigit(c) || Character.isSpaceChar(c);
    }

    private void setUiData() {
        mLinearLayoutManager = new LinearLayoutManager(getBaseView().getContext());
        getBaseView().recyclerview.setLayoutManager(mLinearLayoutManager);
    }


    /**
     * Draws one divider below each visible row, spanning the list's width inside its left and
     * right padding.
     */
    public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDividerItemDecoration(Context context) {
            mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // A row with bottom 200 and bottom margin 8, given a divider 2 px high, gets the
                // divider drawn from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    private void getAllCommentS() {
        // Read before the network check, so the count is set even when the device is offline.
        commentCountVal = blogRetroModel.getCommentCount();
        // When offline the user only sees a toast, and the progress indicator is never shown.
        if (NetworkManager.getInstance().checkNetworkState(getBaseView().getActivity())) {
            if (getBaseView().getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseView().getActivity()).showHideProgress(true);
            } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
                ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(true);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("scid", scid);
            params.put("userId", String.valueOf(blogRetroModel.getUserId()));
            params.put("blogId", String.valueOf(blogRetroModel.getBlogId()));
            // The response returns through onCallback with the tag "getcomment".
            commentModel.getAllBlogComments("getcomment", this, params);
        } else {
            Toast.makeText(getBaseView().getActivity(), getBaseView().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCallback(String whatCallback, Object callbackObject) {
        // The progress indicator is hidden for every response, before its tag is examined.
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(false);
        }
        if (whatCallback.equalsIgnoreCase("getcomment")) {
            // New comments are later added to this same list object, which is the one the adapter
            // is built with.
            commentRetroModels = (List<CommentRetroModel>) callbackObject;

            commentAdapter = new CommentAdapter(getBaseView().getContext(), commentRetroModels);
            // Scrolls to inserted rows when no row is fully visible (-1), or when the insertion
            // sits at the end and the row just above it was the last fully visible one. With 11
            // items after inserting at 10 while row 9 was fully visible, the list scrolls to 10.
            commentAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    super.onItemRangeInserted(positionStart, itemCount);
                    int friendlyMessageCount = commentAdapter.getItemCount();
                    try {
                        int lastVisiblePosition = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (lastVisiblePosition == -1 || (positionStart >= (friendlyMessageCount - 1)
                                && lastVisiblePosition == (positionStart - 1))) {
                            getBaseView().recyclerview.scrollToPosition(positionStart);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The divider decoration is attached before the adapter.
            getBaseView().recyclerview.addItemDecoration(new SimpleDividerItemDecoration(getBaseView().getContext()));
            getBaseView().recyclerview.setAdapter(commentAdapter);
        } else {

            // For a non-empty list the response is cast to a single comment and appended to it.
            if (commentRetroModels != null && commentRetroModels.size() > 0) {           // when page is not blank
                getBaseView().edtSendMessage.setText("");


                CommentRetroModel model = (CommentRetroModel) callbackObject;
                commentRetroModels.add(model);
                commentAdapter.notifyItemInserted(commentRetroModels.size() - 1);
                // Posting the scroll delays it until after the pending layout pass, so it can
                // reach the newly inserted last row.
                getBaseView().recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        getBaseView().recyclerview.scrollToPosition(commentAdapter.getItemCount() - 1);
                    }
                });
            } else {                                                   // when page is blank
                // For an empty list the response may be a single comment or a whole list. The
                // rebuilt adapter has no insertion observer.
                getBaseView().edtSendMessage.setText("");
                if (callbackObject instanceof CommentRetroModel) {
                    CommentRetroModel mModel = (CommentRetroModel) callbackObject;
                    commentRetroModels = new ArrayList<CommentRetroModel>();
                    commentRetroModels.add(mModel);
                } else {
                    commentRetroModels = (List<CommentRetroModel>) callbackObject;
                }
                commentAdapter = new CommentAdapter(getBaseView().getContext(), commentRetroModels);
                getBaseView().recyclerview.addItemDecoration(new SimpleDividerItemDecoration(getBaseView().getContext()));
                getBaseView().recyclerview.setAdapter(commentAdapter);

            }


            // Pre-increment, so the stored count already includes the new comment: 4 becomes 5.
            // Without a blog model there is no count to raise and no row to pass back.
            if (blogRetroModel == null)
                return;
            blogRetroModel.setCommentCount(++commentCountVal);

            // The branch is chosen from the view's current presenter field, but the call goes
            // through the presenter captured at creation.
            if (getBaseView().objectFragmentPresenter instanceof HomeFragmentPresenter) {
                homeFragmentPresenter.onCommentClick(position, blogRetroModel);
            } else if (getBaseView().objectFragmentPresenter instanceof BlogDetailFragmentPresenter) {
                blogFragmentPresenter.onCommentClick(position, blogRetroModel);
            } else if (getBaseView().objectFragmentPresenter instanceof ArticlesFragmentPresenter) {
                articlesFragmentPresenter.onCommentClick(position, blogRetroModel);
            }
        }
    }

    @Override
    public void onError(String error) {
        if (getBaseView().getActivity() instanceof HomeActivity) {
            ((HomeActivity) getBaseView().getActivity()).showHideProgress(false);
        } else if (getBaseView().getActivity() instanceof ArticlesActivity) {
            ((ArticlesActivity) getBaseView().getActivity()).showHideProgress(false);
        }
    }

    /**
     * Written only by the text watcher, which resets it to false after every edit.
     */
    boolean emojiContain;


}
