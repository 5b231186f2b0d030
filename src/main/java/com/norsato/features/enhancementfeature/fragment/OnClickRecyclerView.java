/*
 * Standalone callback that reports a plan by int id, unlike the adapter's nested version, which
 * passes a PlanObj.
 */
package com.norsato.features.enhancementfeature.fragment;

public interface OnClickRecyclerView {
    void onClickOfRecyclerView(int id);
}
