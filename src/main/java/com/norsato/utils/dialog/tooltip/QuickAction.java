/*
 * Builds a popup whose content is a white vertical LinearLayout inside a ScrollView, so a long
 * menu scrolls. Items live in a list, and each add rebuilds every row from it, so a row's position
 * and click handler match the item's current index. Listeners are read only when an event fires,
 * so they can be set before or after items are added or the menu is shown.
 */
package com.norsato.utils.dialog.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up menu of {@link ActionItem}s shown under an anchor view. Tapping an item reports its
 * position and id to the listener, and closes the menu unless the item is sticky.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private final Context context;
    private final String tag;
    private final List<ActionItem> items = new ArrayList<>();
    private final PopupWindow window;
    private final LinearLayout list;
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    /** orientation is kept for the callers' sake; the menu is a vertical list. tag names the menu. */
    public QuickAction(Context context, int orientation, String tag) {
        this.context = context;
        this.tag = tag;
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        // The last argument makes the window focusable. With the background drawable and outside
        // touchable set below, a tap outside the menu dismisses it.
        window = new PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal ends here, whether from an outside tap, a dismiss call or a
                // non-sticky item.
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public String getTag() {
        return tag;
    }

    public void addActionItem(ActionItem item) {
        addActionItem(item, items.size());
    }

    /** Adds the item at the given place in the list. */
    public void addActionItem(ActionItem item, int position) {
        // Clamps the position into 0..size, so -3 inserts at the front and 10 on a two-item list
        // appends at index 2.
        int pos = Math.max(0, Math.min(position, items.size()));
        items.add(pos, item);
        rebuild();
    }

    public ActionItem getActionItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return items.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show(View anchor) {
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }

    private int dp(int value) {
        // Converts dp to pixels with the screen density, truncated to int; for example, 12 dp is
        // 24 px at density 2.0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private void rebuild() {
        // Every row is removed and recreated, so each add costs work in proportion to the item
        // count.
        list.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // pos and item are captured for this row; a later insert rebuilds the rows and
            // captures them again, keeping reported positions current.
            final int pos = i;
            final ActionItem item = items.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(16), dp(8));
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                row.addView(icon, new LinearLayout.LayoutParams(dp(20), dp(20)));
            }
            TextView title = new TextView(context);
            title.setText(item.getStyledTitle());
            title.setTextColor(Color.BLACK);
            title.setPadding(dp(8), 0, 0, 0);
            row.addView(title);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(QuickAction.this, pos, item.getActionId());
                    }
                    // The listener has already run, so it sees the menu still showing before a
                    // non-sticky item closes it.
                    if (!item.isSticky()) {
                        dismiss();
                    }
                }
            });
            list.addView(row);
        }
    }
}
