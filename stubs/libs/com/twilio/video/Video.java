// Stand-in for Twilio Video's Video (Twilio's Android natives do not run here): joins a room of this process by name, as the identity the access token names.
package com.twilio.video;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

public abstract class Video {
    private static int sAnonymous;

    public static Room connect(Context context, ConnectOptions connectOptions, Room.Listener roomListener) {
        Room room = new Room(connectOptions, identityOf(connectOptions.accessToken), roomListener);
        room.connect();
        return room;
    }

    /** The identity in the token's grants (a Twilio access token is a JWT), else a made-up one. */
    static synchronized String identityOf(String accessToken) {
        try {
            String payload = new String(Base64.decode(accessToken.split("\\.")[1], Base64.URL_SAFE), "UTF-8");
            return new JSONObject(payload).getJSONObject("grants").getString("identity");
        } catch (Exception e) {
            return "participant-" + (++sAnonymous);
        }
    }
}
