/*
 * Binds notification rows (title, HTML description, relative time and unread dot) from a list of
 * BlogRetroModel, and adds a left-drag swipe on each row. Row taps and delete taps both go through
 * the single OnItemClickListener, told apart by the strings "blogDetail" and "Delete", and both
 * carry the blog id. The swipe item manager, inherited from RecyclerSwipeAdapter, is updated on
 * each bind and on each delete tap. The list passed to the constructor is used directly and grows
 * through addItem.
 */
package com.norsato.features.home.bell;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norsato.R;
import com.norsato.components.model.home.BlogRetroModel;
import com.norsato.utils.L;
import com.norsato.utils.TimeAgo;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.List;

/**
 * {@link Class} Notification Adaptor recycle view
 */

public class NotificationAdaptor extends RecyclerSwipeAdapter<NotificationAdaptor.MyViewHolder> {

    /**
     * Set from the parent on each onCreateViewHolder call.
     */
    private Context context;
    private BellActivity activity;

    private List<BlogRetroModel> notificationModelsList;
    private OnItemClickListener onItemClickListener;
    /**
     * Refers to the holder bound most recently; onBindViewHolder hands it to the item manager
     * while it is still the current holder.
     */
    MyViewHolder viewHolder;

    public NotificationAdaptor(BellActivity activity, List<BlogRetroModel> notificationModelsList) {
        this.activity = activity;
        // Stores the caller's list itself, so any later changes to that list appear after a notify
        // call.
        this.notificationModelsList = notificationModelsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        context = parent.getContext();
        return new MyViewHolder(itemView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        BlogRetroModel models = notificationModelsList.get(position);
        viewHolder = holder;
        holder.txtTitle.setText(models.getBlogTitle());

        // The FROM_HTML_MODE_COMPACT overload needs API 24 (N), so older devices use the
        // single-argument fromHtml. A null description gives empty text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && models.getBlogDesc() != null) {
            holder.txtComment.setText(Html.fromHtml(models.getBlogDesc(), Html.FROM_HTML_MODE_COMPACT));
        } else if (models.getBlogDesc() != null) {
            holder.txtComment.setText(Html.fromHtml(models.getBlogDesc()));
        } else {
            holder.txtComment.setText("");
        }
        if (models.getBlogTime() != null) {
            holder.txtTime.setText(TimeAgo.getTimeAgo(models.getBlogTime()));
        } else {
            L.i(getClass(), "" + models.getBlogTime());
            holder.txtTime.setText("");
        }
        // A read status of "1" hides the unread circle; null or any other value shows it.
        if (models.getReadStatus() != null && models.getReadStatus().equalsIgnoreCase("1")) {
            holder.imgCircle.setVisibility(View.GONE);
        } else {
            L.i(getClass(), models.getReadStatus());
            holder.imgCircle.setVisibility(View.VISIBLE);
        }
        // The click handler reads the model back from this tag, so a tap acts on the model most
        // recently bound to this row.
        holder.relNotificationItem.setTag(notificationModelsList.get(position));
        // Drag From Left

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Only the left edge can be dragged, and the drag pulls out the bottom_wrapper1 view.
        holder.swipeLayout.setLeftSwipeEnabled(true);
        holder.swipeLayout.setRightSwipeEnabled(false);
        holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.swipeLayout.findViewById(R.id.bottom_wrapper1));
        holder.relNotificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlogRetroModel itemDetails = (BlogRetroModel) v.getTag();
                if (itemDetails.getBlogId() != null) {
                    // position is the value captured at bind time. Rows with no blog id are logged
                    // and not reported.
                    onItemClickListener.onItemClick(v, position, "blogDetail", itemDetails.getBlogId());
                } else {
                    L.i(getClass(), "" + itemDetails.getBlogId());
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates the item manager for this row's swipe layout before the delete is
                // reported.
                mItemManger.removeShownLayouts(holder.swipeLayout);
                BlogRetroModel itemDetails = notificationModelsList.get(position);
                if (itemDetails.getBlogId() != null) {
                    // Holds the blog id, which the listener receives as its blogId argument.
                    int pos = notificationModelsList.get(position).getBlogId();
                    onItemClickListener.onItemClick(holder.swipeLayout, position, "Delete", pos);
                } else {
                    L.i(getClass(), "" + itemDetails.getBlogId());
                }
            }
        });

        // Registers the bound row and its position with the swipe library's item manager.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return notificationModelsList.size();
    }

    public void addItem(List<BlogRetroModel> response) {
        // Each insert is notified at the index where it landed. Example: 5 existing rows plus 3
        // new ones notify positions 5, 6 and 7.
        for (int i = 0; i < response.size(); i++) {
            notificationModelsList.add(response.get(i));
            notifyItemInserted(notificationModelsList.size() - 1);
        }
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row's swipe layout uses the id swipe.
        return R.id.swipe;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView txtTitle, txtComment, tvDelete, txtTime;
        ImageView imgCross, imgCircle;
        LinearLayout relNotificationItem;

        private MyViewHolder(View view) {
            super(view);
            swipeLayout = view.findViewById(R.id.swipe);
            txtTitle = view.findViewById(R.id.txtTitle);
            txtComment = view.findViewById(R.id.txtComment);
            tvDelete = view.findViewById(R.id.tvdelete);
            txtTime = view.findViewById(R.id.txtTime);
            imgCircle = view.findViewById(R.id.imgCircle);
            relNotificationItem = view.findViewById(R.id.relNotificationItem);
        }
    }

    interface OnItemClickListener {
        /**
         * strDelete carries the action: "blogDetail" for a row tap and "Delete" for the delete
         * button.
         */
        void onItemClick(View v, int pos, String strDelete, int blogId);
    }

}
