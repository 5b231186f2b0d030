/*
 * Shows the chat messages held under a Firebase database reference in a RecyclerView, using one of
 * four bubble layouts for each message. The layout depends on whether the sender id equals the
 * current user's name and whether the message type is "image". getItemViewType also sets each
 * message's close-consult flag and posts some closing messages on the EventBus, so it changes the
 * model objects before they are bound. populateViewHolder then passes the text and image URL to
 * the holder. The holder styles the text by view type, message type and a match against several
 * string resources, and loads pictures through Glide. Tapping a picture opens a zoom screen with a
 * shared-element transition, and tapping a PDF link message opens a PDF viewer.
 */
package com.norsato.features.consult.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.features.consult.chat.activity.ZoomImageActivity;
import com.norsato.features.consult.chat.model.ChatModel;
import com.norsato.features.medical.medicalpdf.MedicalPdfActivity;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.daasuu.bl.BubbleLayout;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.database.DatabaseReference;

import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class ChatFirebaseAdapter extends FirebaseRecyclerAdapter<ChatModel, ChatFirebaseAdapter.MyChatViewHolder> {

    /**
     * View type codes that getItemViewType returns and onCreateViewHolder turns into layouts.
     * RIGHT is for messages whose sender id equals nameUser. The fallback return of 0 in
     * getItemViewType is the same value as RIGHT_MSG.
     */
    private static final int RIGHT_MSG = 0;
    private static final int LEFT_MSG = 1;
    private static final int RIGHT_MSG_IMG = 2;
    private static final int LEFT_MSG_IMG = 3;
    /**
     * Compared with each message's sender id, so it must be in the same form as the stored
     * sender_id for the user's own messages to go on the right.
     */
    private String nameUser;
    /**
     * Label shown above some left-hand bubbles. An empty but non-null value shows the
     * skin_and_beauty string instead, and only for messages that isColorMessage picks out.
     */
    private String doctorName;
    private ClickListenerChatFirebase mClickListenerChatFirebase;
    /**
     * Gates the closing-message checks in getItemViewType. A consult-end thanks message at
     * position lastItem is always flagged "false" there, whatever this flag says.
     */
    private boolean isChiladded;
    /**
     * Adapter position checked against the consult-end thanks message. A value of 0 or less turns
     * that first check off.
     */
    private int lastItem;

    public ChatFirebaseAdapter(DatabaseReference ref, String nameUser, String doctorName, ClickListenerChatFirebase listener, int position, boolean isAdded) {
        // The layout passed here is only a default. onCreateViewHolder inflates its own layout for
        // each view type.
        super(ChatModel.class, R.layout.item_message_left, MyChatViewHolder.class, ref);
        this.nameUser = nameUser;
        this.doctorName = doctorName;
        this.mClickListenerChatFirebase = listener;
        this.lastItem = position;
        this.isChiladded = isAdded;
    }

    @Override
    public MyChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any view type other than 0, 1 or 2 falls through to the left image layout.
        if (viewType == RIGHT_MSG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right, parent, false);
            return new MyChatViewHolder(v, viewType);
        } else if (viewType == LEFT_MSG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left, parent, false);
            return new MyChatViewHolder(v, viewType);
        } else if (viewType == RIGHT_MSG_IMG) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_right_img, parent, false);
            return new MyChatViewHolder(v, viewType);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_left_img, parent, false);
            return new MyChatViewHolder(v, viewType);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, a null sender id or any exception ends in the return 0 at the bottom, so
        // such rows are drawn as right-hand text bubbles.
        try {
            if (getItem(position) instanceof ChatModel) {
                ChatModel chatMessage = getItem(position);
                if (chatMessage != null) {
                    if (chatMessage.getSender_id() != null) {
                        // Flag closing messages and notify subscribers about the end of a consult
                        if (chatMessage.getText() != null && chatMessage.getText().equalsIgnoreCase("Thanks for taking our consultation service. We look forward to your next consult.") && lastItem > 0 && lastItem == position) {
                            // This check comes first, so it wins over the next one. For example,
                            // with lastItem 5, the thanks text at position 5 stays "false" even
                            // when isChiladded is true, while the same text at position 3 with
                            // isChiladded true becomes "true".
                            chatMessage.setCloseConsult("false");
                        } else if (chatMessage.getText() != null && chatMessage.getText().equalsIgnoreCase("Thanks for taking our consultation service. We look forward to your next consult.") && isChiladded == true) {
                            chatMessage.setCloseConsult("true");
                        } else if (chatMessage.getText() != null && chatMessage.getText().equalsIgnoreCase("Thanks for using our treatment. For appreciating you, we will provide you a 5-days free After-Service. Wish you all the best. Thanks.") && isChiladded == true) {
                            chatMessage.setCloseConsult("false");
                            // Posts the same ChatModel object the adapter holds. RecyclerView can
                            // ask for a position's view type many times, so subscribers may get
                            // the same message more than once.
                            EventBus.getDefault().post(chatMessage);
                        } else if (chatMessage.getMessage_type() != null && chatMessage.getMessage_type().equalsIgnoreCase("textEndConsult") && isChiladded == true) {
                            chatMessage.setCloseConsult("false");
                            EventBus.getDefault().post(chatMessage);
                        } else {
                            chatMessage.setCloseConsult("false");
                        }

                        // sender_id was checked above; a null message_type is treated as text.
                        if (chatMessage.getSender_id().equals(nameUser)) {
                            // A null message type makes this check false, so the message shows as
                            // text.
                            if ("image".equalsIgnoreCase(chatMessage.getMessage_type())) {
                                return RIGHT_MSG_IMG;
                            } else {
                                return RIGHT_MSG;
                            }
                        } else {
                            if ("image".equalsIgnoreCase(chatMessage.getMessage_type())) {
                                return LEFT_MSG_IMG;
                            } else {
                                return LEFT_MSG;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Runs for every row, text rows included. In a layout without an image view, setIvChatPhoto
     * returns at once. The location line is always hidden.
     */
    @Override
    protected void populateViewHolder(MyChatViewHolder viewHolder, ChatModel model, int position) {
        viewHolder.setTxtMessage(model.getText(), model);
        viewHolder.setIvChatPhoto(model.getUrl());
        viewHolder.tvIsLocation(View.GONE);
    }

    /**
     * Looks up every view id in every layout. Ids that a layout lacks leave their field null,
     * which is why each setter checks its own view first.
     */
    public class MyChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtMessage, txtConsultType, txtDoctorName;
        TextView tvTimestamp, tvLocation;
        ImageView ivUser, ivChatPhoto;
        BubbleLayout contentMessageChat;
        /**
         * The type this holder was inflated for. It picks the branch in setTxtMessage, and the
         * image types match neither branch.
         */
        int viewType;
        ProgressBar loading;

        public MyChatViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            tvTimestamp = itemView.findViewById(R.id.timestamp);
            txtConsultType = itemView.findViewById(R.id.txtConsultType);
            txtMessage = itemView.findViewById(R.id.txtMessage);
            tvLocation = itemView.findViewById(R.id.tvLocation);
            txtDoctorName = itemView.findViewById(R.id.txtDoctorName);
            contentMessageChat = itemView.findViewById(R.id.contentMessageChat);
            ivChatPhoto = itemView.findViewById(R.id.img_chat);
            loading = itemView.findViewById(R.id.loading);
            ivUser = itemView.findViewById(R.id.ivUserChat);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            ChatModel chatModel = getItem(position);
            // A message with no link is treated as an image and opened full screen. Otherwise the
            // link goes to the PDF viewer, with the message time sent as the consultId extra.
            if (chatModel.getLink() == null) {
                Intent intent = new Intent(v.getContext(), ZoomImageActivity.class);
                ActivityOptionsCompat options;
                intent.putExtra("imagePath", Util.getCorrectURL(chatModel.getUrl()));
                // The context is cast to Activity because a scene transition needs one. The shared
                // element is the thumbnail, matched by its transition name.
                options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) ivChatPhoto.getContext(), ivChatPhoto,
                        ViewCompat.getTransitionName(ivChatPhoto));
                v.getContext().startActivity(intent, options.toBundle());
            } else {
                Intent intent = new Intent(contentMessageChat.getContext(), MedicalPdfActivity.class);
                intent.putExtra("link_pdf", chatModel.getLink());
                intent.putExtra("consultId", chatModel.getTime());
                contentMessageChat.getContext().startActivity(intent);
            }
        }

        /**
         * Returns at once in layouts without a text view. Holders are recycled, so the old click
         * listener is removed first, and only link_pdf messages set it again.
         */
        public void setTxtMessage(String message, ChatModel chatModels) {
            if (txtMessage == null) {
                return;
            }
            txtMessage.setOnClickListener(null);
            if (viewType == RIGHT_MSG) {
                // An end-of-consult message shows its text in the consult-type label and hides the
                // bubble.
                if (chatModels != null && chatModels.getMessage_type() != null && chatModels.getMessage_type().equalsIgnoreCase("textEndConsult")) {
                    txtConsultType.setVisibility(View.VISIBLE);
                    txtConsultType.setText(message);
                    contentMessageChat.setVisibility(View.GONE);
                } else if (chatModels != null && chatModels.getMessage_type() != null && chatModels.getMessage_type().equalsIgnoreCase("link_pdf")) {
                    if (message != null && !message.isEmpty()) {
                        txtDoctorName.setVisibility(View.GONE);
                        contentMessageChat.setVisibility(View.VISIBLE);
                        contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_text_color));
                        contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_bg_color));
                        txtMessage.setTextColor(Color.parseColor("#654321"));
                        // Links are found and coloured but not clickable on their own. A tap on
                        // the text goes to this holder's onClick, which opens the PDF viewer.
                        txtMessage.setLinksClickable(false);
                        txtMessage.setLinkTextColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.beauty_purpul));
                        txtMessage.setText(message);
                        Linkify.addLinks(txtMessage, Linkify.WEB_URLS);
                        txtMessage.setTextIsSelectable(false);
                        txtMessage.setOnClickListener(this);
                    } else {
                        txtDoctorName.setVisibility(View.GONE);
                        contentMessageChat.setVisibility(View.GONE);
                    }
                } else {
                    // Plain text. Messages that isColorMessage picks out get the chat colours,
                    // other non-empty text gets a white bubble with a gray stroke, and empty text
                    // hides the bubble.
                    contentMessageChat.setVisibility(View.VISIBLE);
                    txtConsultType.setVisibility(View.GONE);
                    if (message != null) {
                        if (isColorMessage(txtMessage, message)) {
                            contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_text_color));
                            contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_bg_color));
                            txtMessage.setTextColor(Color.parseColor("#654321"));
                            txtMessage.setText(message);
                        } else {
                            if (message != null && !message.isEmpty()) {
                                txtDoctorName.setVisibility(View.GONE);
                                contentMessageChat.setVisibility(View.VISIBLE);
                                contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.gray_background));
                                contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.white));
                                txtMessage.setTextColor(Color.parseColor("#353535"));
                                txtMessage.setText(message);
                            } else {
                                txtDoctorName.setVisibility(View.GONE);
                                contentMessageChat.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            } else if (viewType == LEFT_MSG) {
                // Same layout as the right-hand branch, except that doctorName may be shown above
                // the bubble.
                if (chatModels != null && chatModels.getMessage_type() != null && chatModels.getMessage_type().equalsIgnoreCase("textEndConsult")) {
                    txtConsultType.setVisibility(View.VISIBLE);
                    txtConsultType.setText(message);
                    contentMessageChat.setVisibility(View.GONE);
                } else if (chatModels != null && chatModels.getMessage_type() != null && chatModels.getMessage_type().equalsIgnoreCase("link_pdf")) {
                    if (message != null && !message.isEmpty()) {
                        txtDoctorName.setVisibility(View.GONE);
                        contentMessageChat.setVisibility(View.VISIBLE);
                        contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_text_color));
                        contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_bg_color));

                        txtMessage.setTextColor(Color.parseColor("#654321"));
                        txtMessage.setLinksClickable(false);
                        txtMessage.setLinkTextColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.beauty_purpul));
                        txtMessage.setText(message);
                        Linkify.addLinks(txtMessage, Linkify.WEB_URLS);
                        txtMessage.setTextIsSelectable(false);
                        txtMessage.setOnClickListener(this);
                    } else {
                        txtDoctorName.setVisibility(View.GONE);
                        contentMessageChat.setVisibility(View.GONE);
                    }
                } else {
                    contentMessageChat.setVisibility(View.VISIBLE);
                    txtConsultType.setVisibility(View.GONE);
                    if (message != null) {
                        if (isColorMessage(txtMessage, message)) {
                            // For example, with doctorName "" the skin_and_beauty label is shown.
                            // With a non-empty doctorName it is shown unless the text contains the
                            // first-consult thanks string. With a null doctorName the label is
                            // hidden.
                            if (doctorName != null && doctorName.isEmpty()) {
                                txtDoctorName.setVisibility(View.VISIBLE);
                                txtDoctorName.setText(txtMessage.getContext().getString(R.string.skin_and_beauty));
                            } else if (doctorName != null && !doctorName.isEmpty() && !message.contains(txtMessage.getContext().getString(R.string.str_message_thnk_first_consult))) {
                                txtDoctorName.setVisibility(View.VISIBLE);
                                txtDoctorName.setText(doctorName);
                            } else {
                                txtDoctorName.setVisibility(View.GONE);
                            }
                            contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_text_color));
                            contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.chat_bg_color));

                            txtMessage.setTextColor(Color.parseColor("#654321"));
                            txtMessage.setText(message);
                        } else {
                            if (message != null && !message.isEmpty()) {
                                if (doctorName != null && !doctorName.isEmpty()) {
                                    txtDoctorName.setVisibility(View.VISIBLE);
                                    txtDoctorName.setText(doctorName);
                                } else {
                                    txtDoctorName.setVisibility(View.GONE);
                                }
                                contentMessageChat.setVisibility(View.VISIBLE);
                                // Left-hand plain bubbles use a purple stroke, where right-hand
                                // ones use gray.
                                contentMessageChat.setStrokeColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.purple));
                                contentMessageChat.setBubbleColor(ContextCompat.getColor(contentMessageChat.getContext(), R.color.white));
                                txtMessage.setTextColor(Color.parseColor("#353535"));
                                txtMessage.setText(message);
                            } else {
                                contentMessageChat.setVisibility(View.GONE);
                                txtDoctorName.setVisibility(View.GONE);
                            }
                        }
                    }
                }


            }

        }

        public void setIvUser(String url) {
            if (ivUser == null) {
                return;
            }
        }

        /**
         * Expects epoch milliseconds as a decimal string. Long.parseLong throws
         * NumberFormatException for null or non-numeric input.
         */
        public void setTvTimestamp(String timestamp) {
            if (tvTimestamp == null) {
                return;
            }

            tvTimestamp.setText(converteTimestamp(timestamp));
        }


        /**
         * Loads the corrected URL with a center crop. The placeholder is shown both while loading
         * and on error, and DiskCacheStrategy.ALL caches both the source data and the transformed
         * result.
         */
        public void setIvChatPhoto(String url) {
            if (ivChatPhoto == null) {
                return;
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);

            Glide.with(ivChatPhoto.getContext())
                    .load(Util.getCorrectURL(url))
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks only hide the spinner and return false, so Glide still
                        // puts the image or the error drawable into the view.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            loading.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(ivChatPhoto);
            // Set on every bind, so each tap goes to onClick with the current adapter position.
            ivChatPhoto.setOnClickListener(this);
        }

        public void tvIsLocation(int visible) {
            if (tvLocation == null) {
                return;
            }
            tvLocation.setVisibility(visible);
        }
    }

    /**
     * True when the text equals one of six string resources, ignoring case, or contains the
     * first-consult thanks string. The message must be non-null, and both callers check for that
     * first.
     */
    private boolean isColorMessage(TextView txtMessage, String message) {

        if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_call_doctor))) {
            return true;
        } else if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_call_doctor_new))) {
            return true;
        } else if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_call_doctor_free))) {
            return true;
        } else if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_thanks_message))) {
            return true;
        } else if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_thanks_message_after_service))) {
            return true;
        } else if (message.equalsIgnoreCase(txtMessage.getContext().getString(R.string.str_message_non_dermatologist))) {
            return true;
        } else if (message.contains(txtMessage.getContext().getString(R.string.str_message_thnk_first_consult))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks an ordinal suffix from the day of the month. Day 21 ends in "1" but not "11", so it
     * gets "st". Day 11 and day 12 fall through to Constants.NTH_DATE_FROMATE. Day 22 gets "nd".
     * Formatting uses the default time zone and locale.
     */
    private String getFormatedDate(ChatModel chatModel) {
        String date = new SimpleDateFormat("d").format(Long.valueOf(chatModel.getTime()));
        SimpleDateFormat objSDF = null;
        if (date.endsWith("1") && !date.endsWith("11"))
            objSDF = new SimpleDateFormat("MMM d'st' yyyy");
        else if (date.endsWith("2") && !date.endsWith("12"))
            objSDF = new SimpleDateFormat("MMM d'nd' yyyy");
        else if (date.endsWith("3") && !date.endsWith("13"))
            objSDF = new SimpleDateFormat("MMM d'rd' yyyy");
        else
            objSDF = new SimpleDateFormat(Constants.NTH_DATE_FROMATE);
        return objSDF.format(Long.valueOf(chatModel.getTime()));
    }

    /**
     * Returns text relative to now, such as "5 minutes ago", with a resolution of one second.
     * Long.parseLong throws on null or non-numeric input.
     */
    private CharSequence converteTimestamp(String mileSegundos) {

        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos),
                System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
    }

}
