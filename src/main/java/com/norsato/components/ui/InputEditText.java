/*
 * An EditText that signals errors through a custom state_error drawable state instead of the
 * framework's error popup, since neither setError overload calls super. Each overload records
 * whether a message was given, refreshes the drawable state and clears compound drawables.
 * onCreateDrawableState then appends state_error while the flag is set, so a state-list background
 * or tint can react. A TextWatcher added in init() clears the error on every text change.
 */
package com.norsato.components.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.norsato.R;

public class InputEditText extends AppCompatEditText {
    private static final int[] STATE_ERROR = {R.attr.state_error};

    private boolean mIsError = false;

    public InputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public InputEditText(Context context) {
        this(context, null, 0);
        init();
    }


    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit after an error clears it, so the error look lasts only until the next
                // change to the text.
                setError(null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setError(CharSequence error) {
        // if error is not null it will means error is true
        mIsError = error != null;
        // The flag has to be set before this call, because refreshDrawableState() calls
        // onCreateDrawableState(), which reads it.
        refreshDrawableState();
        setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void setError(CharSequence error, Drawable icon) {
        // if error is not null it will means error is true
        mIsError = error != null;
        refreshDrawableState();
        setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room to append state_error.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsError) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }
}
