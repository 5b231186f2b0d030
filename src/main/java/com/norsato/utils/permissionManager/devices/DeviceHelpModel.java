package com.norsato.utils.permissionManager.devices;

/**
 * One help page for a settings step: a picture and its text ("" for the generic text).
 */
public class DeviceHelpModel {

    private final int image;
    private final String text;

    public DeviceHelpModel(int image, String text) {
        this.image = image;
        this.text = text;
    }

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }
}
