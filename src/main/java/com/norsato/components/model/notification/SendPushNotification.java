package com.norsato.components.model.notification;

/**
 * Reply of sendPushNotification.
 */
public class SendPushNotification {
}
