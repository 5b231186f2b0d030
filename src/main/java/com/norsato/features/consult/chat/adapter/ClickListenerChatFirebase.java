/*
 * Callbacks for taps on a chat image or a map message, each given its position.
 */
package com.norsato.features.consult.chat.adapter;

import android.view.View;

public interface ClickListenerChatFirebase {
    void clickImageChat(View view, int position, String nameUser, String urlPhotoUser,String fileName);
    void clickImageMapChat(View view, int position, String latitude, String longitude);
}
