/*
 * Restarts services when broadcasts arrive, like PhoneStateReceiver but without battery events.
 * Each start request launches both CallService and RemoteService and also schedules MyJobService.
 * Intents that are not boot broadcasts always take the plain start path, whatever the API level.
 */
package com.garbenor.laidian.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

class PhoneStateReceiver1() : BroadcastReceiver() {
    private var action: String? = null
    override fun onReceive(context: Context, intent: Intent) {
        action = intent.action
        if (Intent.ACTION_SCREEN_ON == action) {
            startService(context)
        } else if (Intent.ACTION_SCREEN_OFF == action) {
            startService(context)
        } else if (Intent.ACTION_USER_PRESENT == action) {
            // 解锁
            startService(context)
        }


        // At boot, API 26 and newer need the foreground variant, while earlier releases use plain
        // starts.
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED, false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                Log.e("qqqqq11111","手机重启")
                startForegroundService(context)
            }else{
                Log.e("qqqqq22222","手机重启")
                startService(context)
            }
        }else{
            Log.e("cccccccc","BroadcastReceiver")
            startService(context)
        }

    }


    private fun  startService(context: Context){
        context.startService(Intent(context, CallService::class.java))
        context.startService(Intent(context, RemoteService::class.java))
        // Both helpers schedule the job, so it is scheduled on every broadcast this receiver
        // handles.
        MyJobService.startJob(context)
    }
    private fun startForegroundService(context: Context){
        context.startForegroundService(Intent(context, CallService::class.java))
        context.startForegroundService(Intent(context, RemoteService::class.java))
        MyJobService.startJob(context)
    }
}
