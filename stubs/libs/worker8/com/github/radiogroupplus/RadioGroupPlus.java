// Stand-in for worker8's RadioGroupPlus (library not served): a LinearLayout that makes one group of the RadioButtons placed anywhere inside it (not those inside a nested RadioGroup, which keep their own group).
package worker8.com.github.radiogroupplus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class RadioGroupPlus extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPlus group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = (buttonView, isChecked) -> {
        if (mProtectFromCheckedChange) return;
        if (isChecked) {
            setCheckedId(buttonView.getId());
        } else if (buttonView.getId() == mCheckedId) {
            setCheckedId(View.NO_ID);
        }
    };

    public RadioGroupPlus(Context context) {
        super(context);
        setOrientation(VERTICAL);
        init();
    }

    /** Vertical unless the layout sets android:orientation, as a RadioGroup. */
    public RadioGroupPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(attrs == null ? VERTICAL
                : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL));
        init();
    }

    private void init() {
        // An app's later setOnHierarchyChangeListener call replaces this one in the stub, so new
        // children stop joining the group; Android's RadioGroup keeps its own listener and passes
        // the events on to the app's listener.
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (parent == RadioGroupPlus.this) attach(child);
            }

            // A removed RadioButton keeps this group's listener in the stub; Android's RadioGroup
            // clears that listener when the button is removed.
            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }

    /** Joins every RadioButton under the view to this group. */
    private void attach(View v) {
        if (v instanceof RadioButton) {
            RadioButton button = (RadioButton) v;
            if (button.getId() == View.NO_ID) button.setId(View.generateViewId());
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) setCheckedStateForView(mCheckedId, false);
                setCheckedId(button.getId());
            }
        } else if (v instanceof ViewGroup && !(v instanceof RadioGroup)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) attach(g.getChildAt(i));
        }
    }

    private void setCheckedId(int id) {
        if (id != View.NO_ID && mCheckedId != View.NO_ID && mCheckedId != id) setCheckedStateForView(mCheckedId, false);
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
