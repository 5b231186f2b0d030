package com.norsato.features.home.bell;

/**
 * EventBus event posted when a push arrives, so the home screen refreshes its bell icon.
 */
public class NotificationModel {
}
