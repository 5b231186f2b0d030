// Stand-in for daimajia's SwipeLayout (library not served): a row whose last child (the surface) is dragged sideways to show the view added for that edge underneath it.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Top, Right, Bottom }

    public enum ShowMode { LayDown, PullOut }

    /** Told when the layout opens or closes. */
    public interface SwipeListener {
        /**
         * The stub's listener has only these three callbacks, while the library's SwipeListener
         * also declares onStartClose, onUpdate and onHandRelease.
         */
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final Map<DragEdge, View> mDragEdges = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> mSwipeListeners = new ArrayList<>();
    private ShowMode mShowMode = ShowMode.PullOut;
    private boolean mSwipeEnabled = true;
    private boolean mLeftSwipeEnabled = true;
    private boolean mRightSwipeEnabled = true;
    private final int mTouchSlop;
    /** Horizontal offset of the surface: positive shows the left view, negative the right one. */
    private float mOffset;
    private float mDownX, mDownY, mDownOffset;
    private boolean mDragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Any edge is stored, but only the Left and Right views are laid out and moved; opening Top or
     * Bottom slides the surface sideways by that view's width, unlike the library, which drags
     * vertically for those edges.
     */
    public void addDrag(DragEdge dragEdge, View child) {
        mDragEdges.put(dragEdge, child);
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener l) {
        mSwipeListeners.add(l);
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        mRightSwipeEnabled = enabled;
    }

    /** The view dragged by the finger: the last child. */
    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * The surface jumps straight to its end position and both callbacks fire at once, whereas the
     * library's open and close animate the drag by default.
     */
    public void open(DragEdge edge) {
        View v = mDragEdges.get(edge);
        if (v == null) return;
        for (SwipeListener l : mSwipeListeners) l.onStartOpen(this);
        setOffset(edge == DragEdge.Left ? v.getWidth() : -v.getWidth());
        for (SwipeListener l : mSwipeListeners) l.onOpen(this);
    }

    public void close() {
        if (mOffset == 0f) return;
        setOffset(0f);
        for (SwipeListener l : mSwipeListeners) l.onClose(this);
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(offset);
        View left = mDragEdges.get(DragEdge.Left);
        View right = mDragEdges.get(DragEdge.Right);
        if (left != null) {
            left.setTranslationX(mShowMode == ShowMode.PullOut ? offset - left.getWidth() : 0f);
            left.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
        }
        if (right != null) {
            right.setTranslationX(mShowMode == ShowMode.PullOut ? offset + right.getWidth() : 0f);
            right.setVisibility(offset < 0f ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        View left = mDragEdges.get(DragEdge.Left);
        View right = mDragEdges.get(DragEdge.Right);
        if (left != null) left.layout(0, left.getTop(), left.getMeasuredWidth(), left.getBottom());
        if (right != null) right.layout(width - right.getMeasuredWidth(), right.getTop(), width, right.getBottom());
        setOffset(mOffset);
    }

    private float clampOffset(float offset) {
        View left = mDragEdges.get(DragEdge.Left);
        View right = mDragEdges.get(DragEdge.Right);
        float max = left != null && mLeftSwipeEnabled ? left.getWidth() : 0f;
        float min = right != null && mRightSwipeEnabled ? -right.getWidth() : 0f;
        return Math.max(min, Math.min(max, offset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDownOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX, dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragging = true;
                setOffset(clampOffset(mDownOffset + ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mOffset > 0f && mOffset >= mDragEdges.get(DragEdge.Left).getWidth() / 2f) {
                        open(DragEdge.Left);
                    } else if (mOffset < 0f && -mOffset >= mDragEdges.get(DragEdge.Right).getWidth() / 2f) {
                        open(DragEdge.Right);
                    } else {
                        close();
                    }
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
