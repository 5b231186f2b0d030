package com.norsato.utils.permissionManager.models;

/**
 * Settings pages the app can open: the auto-start list and the power-saving (battery) list.
 */
public enum KillerManagerActionType {
    ACTION_AUTOSTART, ACTION_POWERSAVING
}
