/*
 * Gson model for the same consult timing keys as ConsultDetails, used by ConsultingModel; unlike
 * ConsultDetails it is not Parcelable, and it types lastConsultEndTime as Object.
 */
package com.norsato.components.model.consult.consultstatus;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConsultingDetails {

    /**
     * Boxed Long, so a missing start time reads as null rather than 0.
     */
    @SerializedName("currentConsultStartTime")
    @Expose
    private Long currentConsultStartTime;
    @SerializedName("currentConsultEndTime")
    @Expose
    private Long currentConsultEndTime;
    @SerializedName("currentConsultServiceType")
    @Expose
    private String currentConsultServiceType;

    @SerializedName("lastConsultStartTime")
    @Expose
    private Long lastConsultStartTime;
    /**
     * Because the type is Object, Gson stores a numeric end time as a Double and a textual one as
     * a String, so reading it as a Long needs a cast through Number; for example, ((Number)
     * value).longValue() turns 1.5E12 into 1500000000000.
     */
    @SerializedName("lastConsultEndTime")
    @Expose
    private Object lastConsultEndTime;
    @SerializedName("lastConsultServiceType")
    @Expose
    private String lastConsultServiceType;

    public Long getCurrentConsultStartTime() {
        return currentConsultStartTime;
    }

    public void setCurrentConsultStartTime(Long currentConsultStartTime) {
        this.currentConsultStartTime = currentConsultStartTime;
    }

    public Long getCurrentConsultEndTime() {
        return currentConsultEndTime;
    }

    public void setCurrentConsultEndTime(Long currentConsultEndTime) {
        this.currentConsultEndTime = currentConsultEndTime;
    }

    public String getCurrentConsultServiceType() {
        return currentConsultServiceType;
    }

    public void setCurrentConsultServiceType(String currentConsultServiceType) {
        this.currentConsultServiceType = currentConsultServiceType;
    }

    public Long getLastConsultStartTime() {
        return lastConsultStartTime;
    }

    public void setLastConsultStartTime(Long lastConsultStartTime) {
        this.lastConsultStartTime = lastConsultStartTime;
    }

    /**
     * Returns the raw Object, which is null when the key is absent or JSON null, so check it
     * before casting.
     */
    public Object getLastConsultEndTime() {
        return lastConsultEndTime;
    }

    public void setLastConsultEndTime(Object lastConsultEndTime) {
        this.lastConsultEndTime = lastConsultEndTime;
    }

    public String getLastConsultServiceType() {
        return lastConsultServiceType;
    }

    public void setLastConsultServiceType(String lastConsultServiceType) {
        this.lastConsultServiceType = lastConsultServiceType;
    }

}
