package com.norsato.components.model.consult.consultdoctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateDateChatTime; time and pos are set by the doctor chat to post it on.
 */
public class UpdatechatResponse {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("pos")
    @Expose
    private String pos;

    public String getSuccess() {
        return success;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }
}
