package com.norsato.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Arrays;

/**
 * An EditText that drops any inserted text containing surrogate or OTHER_SYMBOL characters. It
 * keeps that filter in place whenever the filters are replaced.
 */
public class EmojiExcludeEditText extends EditText {
    private EmojiExcludeFilter emojiExcludeFilter;


    public EmojiExcludeEditText(Context context) {
        super(context);
        init();
    }

    public EmojiExcludeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmojiExcludeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (emojiExcludeFilter == null) {
            emojiExcludeFilter = new EmojiExcludeFilter();
        }

        // Create an array of InputFilter containing EmojiExcludeFilter
        InputFilter[] emojiExcludeFilterArray = {emojiExcludeFilter};

        // Assign emoji exclude filter to EditText field
        InputFilter[] currentFilters = getFilters();
        setFilters(currentFilters.length != 0 ? currentFilters : emojiExcludeFilterArray);
    }

    /**
     * An empty array is passed through unchanged, which removes the emoji filter as well. The
     * match is by identity, so only this view's own filter instance counts. When absent, it is
     * appended last.
     */
    @Override
    public void setFilters(InputFilter[] filters) {
        // check if EmojiExcludeFilter is contained within InputFilter array, if not add the EmojiExcludeFilter to disallow emojis
        if (filters.length != 0 && emojiExcludeFilter != null) {
            boolean containsEmojiExcludeFilter = false;

            // check to see if EmojiExcludeFilter is contained within the filters
            for (InputFilter inputFilter : filters) {
                if (inputFilter == emojiExcludeFilter) {
                    containsEmojiExcludeFilter = true;
                    break;
                }
            }

            // if the EmojiExcludeFilter is not in filters then add it
            if (!containsEmojiExcludeFilter) {
                filters = Arrays.copyOf(filters, filters.length + 1);
                filters[filters.length - 1] = emojiExcludeFilter;
            }
        }

        super.setFilters(filters);
    }

    private class EmojiExcludeFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // One matching character rejects the whole insertion, so pasting "hi☺" inserts
            // nothing, not "hi". Returning null keeps the source as typed.
            for (int index = start; index < end; index++) {
                int type = Character.getType(source.charAt(index));

                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }

            return null;
        }
    }
}
