package com.norsato.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.constants.Constants;
import com.norsato.doctor.OnItemClickInterface;
import com.norsato.doctor.OnItemClickInterfacesecond;
import com.norsato.doctor.model.newlist.Patient;
import com.norsato.utils.TimeAgo;
import com.norsato.utils.util.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Patient chat list. Each row shows the last message, its relative time and an unread dot. Swipe
 * actions sit on both edges.
 */
public class ChatDoctorAdapter extends RecyclerSwipeAdapter<ChatDoctorAdapter.SimpleViewHolder> {

    private Context mContext;
    private List<Patient> mList;
    private OnItemClickInterface mOnItemClickInterface;
    private OnItemClickInterfacesecond mOnItemClickInterfacesecond;
    private RequestOptions options;

    public ChatDoctorAdapter(Context context, List<Patient> arrayList) {
        this.mContext = context;
        this.mList = arrayList;
        // These options are shared by every bind: a 100x100 centre crop, the profile icon as
        // placeholder and error image, and caching on disk and in memory.
        options = new RequestOptions().centerCrop().override(100, 100).placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).priority(Priority.HIGH);
    }

    public void setOnItemClickInterface(OnItemClickInterface onClick) {
        mOnItemClickInterface = onClick;
    }

    public void setOnItemClickInterfacesecond(OnItemClickInterfacesecond onClick) {
        mOnItemClickInterfacesecond = onClick;
    }

    @Override
    public ChatDoctorAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_doctor_adapter_row, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        final Patient chatUsers = mList.get(position);

        if (chatUsers.getName() != null && !chatUsers.getName().isEmpty()) {
            viewHolder.tvName.setText(chatUsers.getName());
        } else {
            viewHolder.tvName.setText(Constants.NA);
        }

        // chtime and lasttime are numeric strings compared as longs, so both must parse. A row is
        // unread when chtime is null, empty or smaller than lasttime. For example, chtime 1000
        // with lasttime 2000 shows the dot, while equal values count as read. The result is
        // written back to the model's read status during the bind.
        if (chatUsers.getLasttime() != null && !chatUsers.getLasttime().isEmpty()) {
            String chtime;
            chtime = chatUsers.getChtime();
            if (chtime == null) {
                chtime = "";
            }
            if (!chtime.equalsIgnoreCase("")) {
                if (Long.parseLong(chtime) < Long.parseLong(chatUsers.getLasttime())) {
                    viewHolder.imgCircle.setVisibility(View.VISIBLE);
                    chatUsers.setReadStatus(false);
                } else {
                    chatUsers.setReadStatus(true);
                    viewHolder.imgCircle.setVisibility(View.GONE);
                }
            } else {
                viewHolder.imgCircle.setVisibility(View.VISIBLE);
                chatUsers.setReadStatus(false);
            }

            // The time text appears only when there is a last message other than Constants.NA.
            // TimeAgo receives lasttime as a long.
            if (chatUsers.getLastmsg() != null && !chatUsers.getLastmsg().equalsIgnoreCase(Constants.NA)) {
                viewHolder.txtTime.setText(TimeAgo.getTimeAgo(Long.parseLong(chatUsers.getLasttime())));
            } else {
                viewHolder.txtTime.setText("");
            }
        } else {
            // A row with no last time always counts as unread, and the dot is left as it was.
            chatUsers.setReadStatus(false);
        }

        if (chatUsers.getLastmsg() != null && !chatUsers.getLastmsg().equalsIgnoreCase(Constants.NA)) {
            viewHolder.txtComment.setText(chatUsers.getLastmsg());
        }

        // The tag carries this row's patient, the same object as chatUsers.
        viewHolder.swipeLayout.setTag(mList.get(position));

        // Paths without "http" are relative: backslashes become forward slashes before
        // Util.getCorrectURL, e.g. a\b.jpg becomes a/b.jpg.
        if (chatUsers.getProfileImage() != null && !TextUtils.isEmpty(chatUsers.getProfileImage())) {
            String profile = chatUsers.getProfileImage();
            String profileUrl;
            if (!profile.contains("http")) {
                profileUrl = Util.getCorrectURL(profile.replace("\\", "/"));
            } else {
                profileUrl = profile;
            }
            Glide.with(mContext).load(profileUrl).apply(options).into(viewHolder.image);
        } else {
            Glide.with(mContext).load(R.drawable.d_profile_icon).apply(options).into(viewHolder.image);
        }

        // Left swipe is always on. Right swipe is on only for priority 3, and the same is true
        // when the priority is null.
        if (chatUsers.getPriorityId() != null) {
            if (chatUsers.getPriorityId() == 1) {
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclered);
                viewHolder.swipeLayout.setLeftSwipeEnabled(true);
                viewHolder.swipeLayout.setRightSwipeEnabled(false);
            } else if (chatUsers.getPriorityId() == 2) {
                viewHolder.swipeLayout.setLeftSwipeEnabled(true);
                viewHolder.swipeLayout.setRightSwipeEnabled(false);
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcircleorange);
            } else if (chatUsers.getPriorityId() == 3) {
                viewHolder.swipeLayout.setLeftSwipeEnabled(true);
                viewHolder.swipeLayout.setRightSwipeEnabled(true);
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclewhite);
            } else if (chatUsers.getPriorityId() == 4) {
                viewHolder.swipeLayout.setLeftSwipeEnabled(true);
                viewHolder.swipeLayout.setRightSwipeEnabled(false);
                viewHolder.smallimage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.swipeLayout.setLeftSwipeEnabled(true);
            viewHolder.swipeLayout.setRightSwipeEnabled(false);
            viewHolder.smallimage.setVisibility(View.GONE);
        }

        // A surface tap reports "image", whereas AllContactsAdapter uses "swipe" for the same
        // gesture.
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.swipeLayout.close();
                mOnItemClickInterfacesecond.onItemClicksecond(view, chatUsers, position, "image");
            }
        });

        // The white dot is drawn at once. The model and the listener are updated only when a
        // priority already exists; a null priority just closes the row.
        viewHolder.tvWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclewhite);
                if (chatUsers.getPriorityId() != null) {
                    chatUsers.setPriorityId(3);
                    viewHolder.swipeLayout.close();
                    // The action string here is "Priorty", not the "Priority" sent by
                    // AllContactsAdapter, so a shared listener receives two different values.
                    mOnItemClickInterface.onItemClick("3", chatUsers.getUserId().toString(), String.valueOf(chatUsers.getConsultId()), "Priorty", position);
                } else {
                    viewHolder.swipeLayout.close();
                }
            }
        });

        viewHolder.tvOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (chatUsers.getPriorityId() != null) {
                    viewHolder.swipeLayout.close();
                    mOnItemClickInterface.onItemClick("2", chatUsers.getUserId().toString(), String.valueOf(chatUsers.getConsultId()), "Priorty", position);
                } else {
                    viewHolder.swipeLayout.close();
                }
            }
        });

        viewHolder.tvRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclered);
                if (chatUsers.getPriorityId() != null) {
                    chatUsers.setPriorityId(1);
                    viewHolder.swipeLayout.close();
                    mOnItemClickInterface.onItemClick("1", chatUsers.getUserId().toString(), String.valueOf(chatUsers.getConsultId()), "Priorty", position);
                } else {
                    viewHolder.swipeLayout.close();
                }
            }
        });

        // The row leaves the list and the item manager before the listener gets "Delete" with the
        // patient's ids. The position passed is the one this holder was bound at.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                mList.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, mList.size());

                mItemManger.closeAllItems();

                // User id must be non-null; a null consult id is sent as the string "null" through
                // String.valueOf.
                mOnItemClickInterface.onItemClick("1", chatUsers.getUserId().toString(), String.valueOf(chatUsers.getConsultId()), "Delete", position);

                Toast.makeText(view.getContext(), mContext.getResources().getString(R.string.str_deleted) + " " + (viewHolder.tvName.getText().toString()), Toast.LENGTH_SHORT).show();
            }
        });
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateList(List<Patient> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    /**
     * Each position is its own view type, so a pooled holder is only rebound at the position it
     * was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    public void addItem(List<Patient> addItem) {
        for (int i = 0; i < addItem.size(); i++) {
            mList.add(addItem.get(i));
            notifyItemInserted(mList.size() - 1);
        }
    }

    private CharSequence converteTimestamp(
            String mileSegundos) {
        return DateUtils.getRelativeTimeSpanString(Long.parseLong(mileSegundos),
                System.currentTimeMillis(), 0L, DateUtils.FORMAT_ABBREV_ALL);
    }

    /**
     * The holder finds its views once. bottom_wrapper1 pulls out from the left edge and
     * bottom_wrapper from the right.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        TextView tvEmailId;
        SwipeLayout swipeLayout;
        TextView tvName;
        TextView tvDelete;
        TextView tvRed;
        TextView tvOrange;
        TextView tvWhite;
        RelativeLayout imagell;
        CircleImageView image;
        ImageView smallimage;
        TextView txtTime;
        TextView txtComment;
        ImageView imgCircle;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.swipe);
            tvName = itemView.findViewById(R.id.tvName);
            tvDelete = itemView.findViewById(R.id.tvdelete);
            tvRed = itemView.findViewById(R.id.tvred);
            tvOrange = itemView.findViewById(R.id.tvorange);
            tvWhite = itemView.findViewById(R.id.tvwhite);
            imagell = itemView.findViewById(R.id.imagell);
            image = itemView.findViewById(R.id.image);
            smallimage = itemView.findViewById(R.id.smallimage);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtComment = itemView.findViewById(R.id.txtComment);
            imgCircle = itemView.findViewById(R.id.imgCircle);
            image.setBorderWidth(1);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Left, swipeLayout.findViewById(R.id.bottom_wrapper1));
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper));
        }
    }
}
