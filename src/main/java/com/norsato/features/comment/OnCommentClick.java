/*
 * Callback taking a list position and the blog model there.
 */
package com.norsato.features.comment;

import com.norsato.components.model.home.BlogRetroModel;

public interface OnCommentClick {
    void onCommentClick(int position, BlogRetroModel model);
}
