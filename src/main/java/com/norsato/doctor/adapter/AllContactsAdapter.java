/*
 * Binds a list of Patient records to swipeable RecyclerView rows. Each row shows a name, a profile
 * image, a label read from shared preferences under the patient's user id, and a colored priority
 * dot. Swiping a row reveals red, orange, white and delete actions. The color actions change the
 * patient's priority locally and report it through the first click interface, while taps on the
 * row surface or image go to the second interface. Both interfaces must be set before any row is
 * tapped, because the handlers call them directly.
 */
package com.norsato.doctor.adapter;

import android.content.SharedPreferences;
import android.text.TextUtils;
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
import com.norsato.utils.commons.base.views.BaseActivity;
import com.norsato.utils.util.Util;
import com.norsato.utils.util.Utilities;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class AllContactsAdapter extends RecyclerSwipeAdapter<AllContactsAdapter.SimpleViewHolder> {

    private BaseActivity mContext;
    private List<Patient> mList;
    private OnItemClickInterface mOnItemClickInterface;
    private OnItemClickInterfacesecond mOnItemClickInterfacesecond;
    /**
     * Preferences file opened once in the constructor and looked up by user id to fill each row's
     * secondary text line.
     */
    private SharedPreferences prefs;
    /**
     * Glide options shared by every image load: a 100x100 center crop, with the same profile
     * drawable used as both placeholder and error image.
     */
    private RequestOptions options;

    /**
     * The list is stored by reference, so delete and addItem change the caller's list as well.
     */
    public AllContactsAdapter(BaseActivity context, List<Patient> arrayList) {
        this.mContext = context;
        this.mList = arrayList;
        prefs = mContext.getSharedPreferences("edittextvaluefolder", 0);
        options = new RequestOptions().centerCrop().override(100, 100).placeholder(R.drawable.d_profile_icon).error(R.drawable.d_profile_icon).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false).priority(Priority.HIGH);

    }

    public void setOnItemClickInterface(OnItemClickInterface onClick) {
        mOnItemClickInterface = onClick;
    }

    public void setOnItemClickInterfacesecond(OnItemClickInterfacesecond onClick) {
        mOnItemClickInterfacesecond = onClick;
    }

    @Override
    public AllContactsAdapter.SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_contacts_adapter_row, parent, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {

        // The listeners below capture this patient and this position, so each handler acts on
        // whatever was bound at this moment.
        final Patient chatUsers = mList.get(position);

        // A null or empty name falls back to Constants.NA, so a recycled row never keeps the
        // previous patient's name.
        if (chatUsers.getName() != null && !chatUsers.getName().isEmpty()) {
            viewHolder.tvName.setText(chatUsers.getName());
        } else {
            viewHolder.tvName.setText(Constants.NA);
        }

        if (chatUsers.getProfileImage() != null && !TextUtils.isEmpty(chatUsers.getProfileImage())) {
            String profile = chatUsers.getProfileImage();
            String profileUrl;
            // A value with no "http" anywhere in it is treated as a server path: backslashes
            // become forward slashes before Util.getCorrectURL, so "uploads\a.png" becomes
            // "uploads/a.png". Any value containing "http" is loaded as is.
            if (!profile.contains("http")) {
                profileUrl = Util.getCorrectURL(profile.replace("\\", "/"));
            } else {
                profileUrl = profile;
            }
            Glide.with(mContext).load(profileUrl).apply(options).into(viewHolder.image);
        } else {
            Glide.with(mContext).load(R.drawable.d_profile_icon).apply(options).into(viewHolder.image);
        }

        // Both a null user id and a missing preference key clear the text, so a recycled row does
        // not show a stale label.
        if (chatUsers.getUserId() != null) {
            String username = prefs.getString(chatUsers.getUserId().toString(), null);
            if (username != null) {
                viewHolder.text.setText(username);
            } else {
                viewHolder.text.setText("");
            }
        } else {
            viewHolder.text.setText("");
        }

        // Ids 1, 2 and 3 show red, orange and white dots, and id 4 or null hides the dot. Only 3
        // enables swiping, so the action drawer opens only for white-priority rows. Any other
        // number leaves the dot and swipe state as they were on the recycled view.
        if (chatUsers.getPriorityId() != null) {
            if (chatUsers.getPriorityId() == 1) {
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclered);
                viewHolder.swipeLayout.setSwipeEnabled(false);
            } else if (chatUsers.getPriorityId() == 2) {
                viewHolder.swipeLayout.setSwipeEnabled(false);
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcircleorange);
            } else if (chatUsers.getPriorityId() == 3) {
                viewHolder.swipeLayout.setSwipeEnabled(true);
                viewHolder.smallimage.setVisibility(View.VISIBLE);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclewhite);
            } else if (chatUsers.getPriorityId() == 4) {
                viewHolder.swipeLayout.setSwipeEnabled(false);
                viewHolder.smallimage.setVisibility(View.GONE);
            }
        } else {
            viewHolder.swipeLayout.setSwipeEnabled(false);
            viewHolder.smallimage.setVisibility(View.GONE);
        }

        // Tapping the row surface closes any open drawer and then reports the tap with the tag
        // "swipe".
        viewHolder.swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                viewHolder.swipeLayout.close();
                mOnItemClickInterfacesecond.onItemClicksecond(view, chatUsers, position, "swipe");
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                mOnItemClickInterfacesecond.onItemClicksecond(view, chatUsers, position, "image");
            }
        });

        // The white action sets priority 3 on the patient and the dot, then reports "3" with the
        // user and consult ids, so both ids must be non-null here. Swipe stays enabled because 3
        // is the swipe-enabled priority.
        viewHolder.tvWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclewhite);
                chatUsers.setPriorityId(3);
                viewHolder.swipeLayout.close();
                mOnItemClickInterface.onItemClick("3", chatUsers.getUserId().toString(), chatUsers.getConsultId().toString(), "Priority", position);
            }
        });

        // The orange action sets priority 2 in place and reports it. Swipe is still on until the
        // row is rebound, which the switch above then turns off.
        viewHolder.tvOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcircleorange);
                chatUsers.setPriorityId(2);
                viewHolder.swipeLayout.close();
                mOnItemClickInterface.onItemClick("2", chatUsers.getUserId().toString(), chatUsers.getConsultId().toString(), "Priority", position);
            }
        });

        // The red action follows the same path as orange, with id 1 and the red drawable.
        viewHolder.tvRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                viewHolder.smallimage.setBackgroundResource(R.drawable.smallcirclered);
                chatUsers.setPriorityId(1);
                viewHolder.swipeLayout.close();
                mOnItemClickInterface.onItemClick("1", chatUsers.getUserId().toString(), chatUsers.getConsultId().toString(), "Priority", position);
            }
        });

        // Delete only removes the row locally and calls neither interface. The toast reads the
        // name from the view, so a missing name shows Constants.NA.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.preventTwoClick(view);
                // The row is detached from the item manager's set of shown layouts before the
                // removal shifts positions.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);

                mList.remove(position);
                notifyItemRemoved(position);
                // Later rows are rebound so their listeners capture their new positions. Without
                // this, after deleting index 2 the next row would still hold index 3 and act on
                // the wrong entry.
                notifyItemRangeChanged(position, mList.size());

                mItemManger.closeAllItems();
                Toast.makeText(view.getContext(), mContext.getResources().getString(R.string.str_deleted) + " " + (viewHolder.tvName.getText().toString()), Toast.LENGTH_SHORT).show();
            }
        });
        // The item manager records this position's open or closed swipe state so recycled rows
        // restore it correctly.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Swaps the list reference and refreshes every row. Later deletes and additions then act on
     * this new list.
     */
    public void updateList(List<Patient> list) {
        mList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    /**
     * Items are appended one at a time, each with its own insert notification. Adding 2 items to a
     * list of 5 notifies index 5 and then 6.
     */
    public void addItem(List<Patient> addItem) {
        for (int i = 0; i < addItem.size(); i++) {
            mList.add(addItem.get(i));
            notifyItemInserted(mList.size() - 1);
        }
    }

    /**
     * Holds a row's views, found once per inflation. The constructor also sets the name font, a
     * 1px image border and PullOut mode, with bottom_wrapper dragged from the right edge so the
     * actions slide in from the right.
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
        TextView text;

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
            text = itemView.findViewById(R.id.text);
            Utilities.setFontStyleInText(itemView.getContext(), tvName, "swiss_round");
            image.setBorderWidth(1);
            swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, swipeLayout.findViewById(R.id.bottom_wrapper));
        }
    }
}
