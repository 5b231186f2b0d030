package com.norsato.utils.permissionManager.utils;

/**
 * Phone makers whose settings keep apps from running in the background.
 */
public enum Manufacturer {
    XIAOMI, HUAWEI, OPPO, VIVO, SAMSUNG, ASUS, ONEPLUS;

    public String getName() {
        return name();
    }
}
