/*
 * Drives the shared state of the CallService reached through the provider from telephony
 * call-state changes. Ringing fills the service's file-load handler, settings subscription and
 * call flag. Idle clears them and releases the video view. Offhook only marks a call as active.
 * The handler and the subscription are released only when the state returns to idle.
 */
package com.garbenor.laidian.service

import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.utils.SPUtils
import com.garbenor.laidian.network.HttpManager
import com.lzf.easyfloat.EasyFloat
import com.garbenor.laidian.manager.Constant

/**
 * 监听电话状态
 */
@Suppress("DEPRECATION")
internal class CallStateListener(private val provider: PhoneStateListenerProvider) : PhoneStateListener() {

    /**
     * Ringing sets up the handler, shows the view and asks for the caller's 去电秀, and idle undoes
     * all of it.
     */
    override fun onCallStateChanged(state: Int, phoneNumber: String?) {
        super.onCallStateChanged(state, phoneNumber)
        val service = provider.service
        System.err.println("---------onCallStateChanged-------->$state---->$phoneNumber")
        when (state) {
            //电话挂断
            TelephonyManager.CALL_STATE_IDLE -> {
                if (service.mLoadFileHandler != null) {
                    // Passing null drops every pending message and runnable, so delayed file loads
                    // queued while ringing do not fire after hang-up.
                    service.mLoadFileHandler?.removeCallbacksAndMessages(null)
                }
                service.phoneNumber = null
                service.mLoadFileHandler = null
                // Disposing stops a settings request that is still running, so its download
                // callbacks do not run after the call has ended.
                if (service.disposable != null && !service.disposable!!.isDisposed) {
                    service.disposable!!.dispose()
                }
                service.mCallPhoneSurfaceView?.onDestroy()
                //隐藏小窗口
                EasyFloat.dismissAppFloat("call")
                service.isCallPhone = false
                // The ringer mode is set back to normal only when Constant.isSilenceVolume is
                // false and an AudioManager exists. Otherwise it is left as it is.
                if (!Constant.isSilenceVolume && null != service.mAudioManager) {
                    service.mAudioManager?.ringerMode = AudioManager.RINGER_MODE_NORMAL
                }
            }
            //来电响铃
            TelephonyManager.CALL_STATE_RINGING -> {
                //定义延时加载文件Handler
                service.mLoadFileHandler =  service.LoadFileHandler()
                service.isCallPhone = true
                // With a null or empty number (such as a hidden caller ID), the handler and the
                // flag are still set, but no view is shown and no request is made.
                if(!phoneNumber.isNullOrEmpty()){
                    service.showCallView(phoneNumber)
                    // 来电号码的用户为本机用户设置的去电秀：下载后，此号码下次来电时显示
                    service.disposable = HttpManager.getUserSettings(SPUtils.instance().getInt("userId", 0).toString(), phoneNumber)
                        .defaultScheduler()
                        .subscribe({ result -> result.data?.forEach { service.downLoadVideoFile(it.comeSetVideoUrl, it.phone) } },
                            { it.printStackTrace() })
                }
            }
            // The view and handler created while ringing stay in place until idle.
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                //电话接通
                service.isCallPhone = true
            }
        }
    }
}
