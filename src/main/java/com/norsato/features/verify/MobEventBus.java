/*
 * Holds a click source and a mobile number as a mutable pair. The presenter's EventBus handler
 * reads both fields when one is posted.
 */
package com.norsato.features.verify;

public class MobEventBus {
    private String clickFrom;
    private String mobNo;

    public String getClickFrom() {
        return clickFrom;
    }

    public void setClickFrom(String clickFrom) {
        this.clickFrom = clickFrom;
    }

    public String getMobNo() {
        return mobNo;
    }

    public void setMobNo(String mobNo) {
        this.mobNo = mobNo;
    }
}
