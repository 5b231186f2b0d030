// Stand-in for FirebaseUI's FirebaseRecyclerAdapter (library not served): keeps the children of a database location in key order through a child listener, maps each to the model class (kept until that child changes) and binds them.
package com.firebase.ui.database;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final Class<T> mModelClass;
    protected final Class<VH> mViewHolderClass;
    protected final int mModelLayout;
    private final Query mQuery;
    private final List<DataSnapshot> mSnapshots = new ArrayList<>();
    private final List<T> mModels = new ArrayList<>();
    private final ChildEventListener mListener = new ChildEventListener() {
        @Override
        public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
            int index = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            mSnapshots.add(index, snapshot);
            mModels.add(index, null);
            notifyItemInserted(index);
        }

        @Override
        public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
            int index = indexOf(snapshot.getKey());
            mSnapshots.set(index, snapshot);
            mModels.set(index, null);
            notifyItemChanged(index);
        }

        @Override
        public void onChildRemoved(DataSnapshot snapshot) {
            int index = indexOf(snapshot.getKey());
            mSnapshots.remove(index);
            mModels.remove(index);
            notifyItemRemoved(index);
        }

        @Override
        public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
            int from = indexOf(snapshot.getKey());
            mSnapshots.remove(from);
            T model = mModels.remove(from);
            int to = previousChildName == null ? 0 : indexOf(previousChildName) + 1;
            mSnapshots.add(to, snapshot);
            mModels.add(to, model);
            notifyItemMoved(from, to);
        }

        // A cancelled listen is dropped here without a trace, unlike FirebaseUI's adapter, which
        // passes the error to an overridable onCancelled that logs it as a warning.
        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    public FirebaseRecyclerAdapter(Class<T> modelClass, int modelLayout, Class<VH> viewHolderClass, Query ref) {
        mModelClass = modelClass;
        mModelLayout = modelLayout;
        mViewHolderClass = viewHolderClass;
        mQuery = ref;
        mQuery.addChildEventListener(mListener);
    }

    private int indexOf(String key) {
        for (int i = 0; i < mSnapshots.size(); i++) {
            if (mSnapshots.get(i).getKey().equals(key)) return i;
        }
        throw new IllegalArgumentException("Key not found: " + key);
    }

    /** Stops listening to the database. */
    public void cleanup() {
        mQuery.removeEventListener(mListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        cleanup();
    }

    @Override
    public int getItemCount() {
        return mSnapshots.size();
    }

    public T getItem(int position) {
        T model = mModels.get(position);
        if (model == null) {
            model = mSnapshots.get(position).getValue(mModelClass);
            mModels.set(position, model);
        }
        return model;
    }

    public DatabaseReference getRef(int position) {
        return mSnapshots.get(position).getRef();
    }

    @Override
    public int getItemViewType(int position) {
        return mModelLayout;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        try {
            return mViewHolderClass.getConstructor(View.class).newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot make " + mViewHolderClass.getName() + " from a View", e);
        }
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        populateViewHolder(viewHolder, getItem(position), position);
    }

    protected abstract void populateViewHolder(VH viewHolder, T model, int position);
}
