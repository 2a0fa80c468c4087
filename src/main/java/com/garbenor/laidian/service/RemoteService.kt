/*
 * A service that is both started and bound. onStartCommand puts it in the foreground on Android O
 * and later, then binds CallService. Its ServiceConnection starts and rebinds CallService whenever
 * that binding is lost, and START_STICKY asks the system to recreate it after it is killed.
 */
package com.garbenor.laidian.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.garbenor.laidian.IMyAidlInterface
import com.garbenor.laidian.R

/**
 * CallService's keep-alive partner, in its own process: each binds the other, and when the
 * binding breaks it starts and binds the other again.
 */
class RemoteService : Service() {

    /**
     * The AIDL method does nothing; the binder exists so CallService can bind here and be told
     * when this process dies.
     */
    private val binder = object : IMyAidlInterface.Stub() {
        override fun basicTypes(
            anInt: Int, aLong: Long, aBoolean: Boolean, aFloat: Float, aDouble: Double, aString: String?
        ) {
        }
    }

    override fun onBind(intent: Intent?): IBinder = binder

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Started with startForegroundService (at boot) it must go to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing, so repeating this on every
            // start command causes no duplicates.
            val channelId = "deamon"
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW)
            )
            // Notification id 11 identifies this foreground notification while the service runs.
            startForeground(
                11, NotificationCompat.Builder(this, channelId)
                    .setContentTitle("来电达人助手")
                    .setContentText("来电达人强力守护您的来电秀")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build()
            )
        }
        // BIND_AUTO_CREATE creates CallService if it is not running and keeps it alive while
        // bound; each start command binds again.
        bindService(Intent(this, CallService::class.java), connection, Context.BIND_AUTO_CREATE)
        return START_STICKY
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        // This is called when CallService's process dies. CallService is started again, then bound
        // with this same connection so a later death is caught too.
        override fun onServiceDisconnected(name: ComponentName?) {
            val intent = Intent(this@RemoteService, CallService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent)
            } else {
                startService(intent)
            }
            bindService(intent, this, Context.BIND_AUTO_CREATE)
        }
    }
}
