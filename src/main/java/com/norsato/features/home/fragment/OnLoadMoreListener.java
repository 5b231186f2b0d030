/*
 * Callback with a single no-argument method, onLoadMore, returning nothing.
 */
package com.norsato.features.home.fragment;

public interface OnLoadMoreListener {
    void onLoadMore();
}
