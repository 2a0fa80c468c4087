/*
 * Each run of the job only starts CallService, using the foreground start from Android O on, and
 * finishes at once. startJob schedules it under a fixed id.
 */
package com.garbenor.laidian.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * A periodic job that starts CallService again in case the system stopped it.
 */
class MyJobService : JobService() {

    override fun onStartJob(params: JobParameters?): Boolean {
        val intent = Intent(this, CallService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, a background app must use startForegroundService, and the service
            // then has to call startForeground promptly.
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        // Returning false means the work is done on return, so jobFinished is never needed.
        return false
    }

    override fun onStopJob(params: JobParameters?): Boolean = false

    companion object {
        /**
         * A fixed id means scheduling again replaces the pending job instead of adding a second
         * one.
         */
        private const val JOB_ID = 1

        /** Schedules the job every 15 minutes, the shortest period Android allows. */
        fun startJob(context: Context) {
            val scheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // The job is not persisted, so the schedule is lost on reboot until startJob runs
            // again.
            val job = JobInfo.Builder(JOB_ID, ComponentName(context, MyJobService::class.java))
                .setPeriodic(15 * 60 * 1000L)
                .setPersisted(false)
                .build()
            scheduler.schedule(job)
        }
    }
}
