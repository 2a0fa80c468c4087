package com.garbenor.laidian.service

import android.service.notification.NotificationListenerService

/**
 * The app's notification listener. Once the user enables it, CallService may read the active
 * media sessions (the telecom one answers a ringing call on a headset-hook key).
 */
class CallNotiReceiverService : NotificationListenerService()
