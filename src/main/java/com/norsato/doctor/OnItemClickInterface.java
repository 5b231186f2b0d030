/*
 * Callback reporting a tapped item's mobile, action, name, image and position.
 */
package com.norsato.doctor;

public interface OnItemClickInterface {
    void onItemClick(String mobile, String action, String name, String image,int pos);
}
