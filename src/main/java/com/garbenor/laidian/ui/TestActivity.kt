/*
 * Shows a test layout holding two WaveView instances and starts both as soon as the activity is
 * created. Both have fill turned off and differ only in fling mode, which is true for the first
 * and false for the second.
 */
package com.garbenor.laidian.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garbenor.laidian.R
import com.garbenor.laidian.views.WaveView

class TestActivity : AppCompatActivity() {

    private var mWaveClickView1: WaveView? = null
    private var mWaveClickView2: WaveView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test)
        mWaveClickView1 = findViewById<WaveView>(R.id.mWaveClickView1)
        mWaveClickView2 = findViewById<WaveView>(R.id.mWaveClickView2)
        with(mWaveClickView2){
            this?.setFill(false)
            this?.setFlingMode(false)
            this?.start()
        }
        with(mWaveClickView1){
            this?.setFlingMode(true)
            this?.setFill(false)
            this?.start()
        }
    }
}
