/*
 * Gson data holder for the questionnaire answers that a quick-measure Response carries under its
 * quesData key. It holds six nested objects read from keys qm1 to qm5 and qmnote; each stays null
 * when its key is absent, and the accessors only read or replace the stored reference.
 */
package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuesData {

    /**
     * Each key is bound to its own class, so a change to one answer's JSON shape touches only that
     * class.
     */
    @SerializedName("qm1")
    @Expose
    private Qm1 qm1;
    @SerializedName("qm2")
    @Expose
    private Qm2 qm2;
    @SerializedName("qm3")
    @Expose
    private Qm3 qm3;
    @SerializedName("qm4")
    @Expose
    private Qm4 qm4;
    @SerializedName("qm5")
    @Expose
    private Qm5 qm5;
    @SerializedName("qmnote")
    @Expose
    private Qmnote qmnote;

    public Qm1 getQm1() {
        return qm1;
    }

    public void setQm1(Qm1 qm1) {
        this.qm1 = qm1;
    }

    public Qm2 getQm2() {
        return qm2;
    }

    public void setQm2(Qm2 qm2) {
        this.qm2 = qm2;
    }

    public Qm3 getQm3() {
        return qm3;
    }

    public void setQm3(Qm3 qm3) {
        this.qm3 = qm3;
    }

    public Qm4 getQm4() {
        return qm4;
    }

    public void setQm4(Qm4 qm4) {
        this.qm4 = qm4;
    }

    public Qm5 getQm5() {
        return qm5;
    }

    public void setQm5(Qm5 qm5) {
        this.qm5 = qm5;
    }

    public Qmnote getQmnote() {
        return qmnote;
    }

    public void setQmnote(Qmnote qmnote) {
        this.qmnote = qmnote;
    }

}
