// Stand-in for daimajia's RecyclerSwipeAdapter (library not served): a RecyclerView adapter whose item manager keeps one row open at a time and restores each position's open or closed state when a holder is bound.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.HashSet;
import java.util.Set;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * This manager always keeps a single row open; the library's manager also has a mode that
     * allows many open rows, and methods such as openItem and closeItem.
     */
    public final ItemManager mItemManger = new ItemManager(this);

    /** Id of the SwipeLayout inside the row at a position. */
    public abstract int getSwipeLayoutResourceId(int position);

    public static class ItemManager {
        private final RecyclerSwipeAdapter<?> mAdapter;
        private int mOpenPosition = RecyclerView.NO_POSITION;
        private final Set<SwipeLayout> mShownLayouts = new HashSet<>();

        ItemManager(RecyclerSwipeAdapter<?> adapter) {
            mAdapter = adapter;
        }

        public void bindView(View view, int position) {
            SwipeLayout swipeLayout = view.findViewById(mAdapter.getSwipeLayoutResourceId(position));
            if (swipeLayout == null) return;
            Object tag = swipeLayout.getTag(mAdapter.getSwipeLayoutResourceId(position));
            Listener listener;
            if (tag instanceof Listener) {
                listener = (Listener) tag;
            } else {
                listener = new Listener();
                swipeLayout.addSwipeListener(listener);
                swipeLayout.setTag(mAdapter.getSwipeLayoutResourceId(position), listener);
            }
            listener.position = position;
            mShownLayouts.add(swipeLayout);
            if (position != mOpenPosition) swipeLayout.close();
        }

        public void removeShownLayouts(SwipeLayout layout) {
            mShownLayouts.remove(layout);
        }

        public void closeAllItems() {
            mOpenPosition = RecyclerView.NO_POSITION;
            for (SwipeLayout layout : mShownLayouts) layout.close();
        }

        private class Listener implements SwipeLayout.SwipeListener {
            int position;

            @Override
            public void onStartOpen(SwipeLayout layout) {
                for (SwipeLayout other : mShownLayouts) if (other != layout) other.close();
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                mOpenPosition = position;
            }

            @Override
            public void onClose(SwipeLayout layout) {
                if (mOpenPosition == position) mOpenPosition = RecyclerView.NO_POSITION;
            }
        }
    }
}
