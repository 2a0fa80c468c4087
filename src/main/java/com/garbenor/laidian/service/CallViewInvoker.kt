/*
 * Fills in the floating call window once EasyFloat has built it. The constructor captures the
 * number, the call direction, the layout variant and optional skin URLs, and invoke binds them
 * onto the view. Every variant shows the formatted number with its location and carrier, and moves
 * the service's shared camera surface into this window. callType then picks one of three layouts
 * for the avatar, the title and the answer and reject controls. Each answer or reject path pauses
 * that surface, tells CallService to answer or end the call, then dismisses the float tagged
 * "call".
 */
package com.garbenor.laidian.service

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import cn.sinata.xldutils.utils.SPUtils

import com.facebook.drawee.view.SimpleDraweeView
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.interfaces.OnInvokeView
import com.garbenor.laidian.R
import com.garbenor.laidian.utils.ImageUtils
import com.garbenor.laidian.utils.MobileNumberUtils
import com.garbenor.laidian.utils.Utils
import com.garbenor.laidian.views.WaveView

/**
 * 悬浮通话界面主要过程
 */
class CallViewInvoker(
        private val service: CallService,
        private val phoneNum: String,
        private val isIncomeCall: Boolean?,
        private val callType: Int,
        private val avatarUrl: String?,
        private val avatarBoxUrl: String?,
        private val nickname: String?,
        private val hangUpUrl: String?,
        private val hangDownUrl: String?) : OnInvokeView {
    /**
     * EasyFloat calls this with the float's root view; the !! makes a null view throw rather than
     * leave the window unbound.
     */
    override fun invoke(view: View?) {
        view!!.let { v ->
            v.findViewById<TextView>(R.id.tv_phone_num).text =
                    service.getDealWithPhoneNum(phoneNum)

            // The service holds one surface view for all windows, so it is detached from any
            // earlier parent first. Adding a View that already has a parent throws
            // IllegalStateException.
            Utils.removeViewFormParent(service.mCallPhoneSurfaceView)
            v.findViewById<RelativeLayout>(R.id.rl_call_video_parent)
                    .addView(service.mCallPhoneSurfaceView)
            v.findViewById<TextView>(R.id.mPhoneAddressTv).apply {
                // Location and carrier are joined by a single space.
                text = "${MobileNumberUtils.getGeo(phoneNum)} " +
                        "${MobileNumberUtils.getCarrier(service, phoneNum, 86)}"
            }
            v.findViewById<Button>(R.id.btn_setting_income).apply {
                // Only an explicit true shows the button; false and null both give INVISIBLE,
                // which, unlike GONE, keeps its layout space.
                visibility = if (isIncomeCall == true) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // The saved userId goes with the number; if none is stored, 0 is sent.
                        service.userShieldSet(phoneNum, SPUtils.instance().getInt("userId", 0))
                    }
                })

            }
            // Value 1 uses two tappable buttons. Value 2 and every other value use a WaveView
            // gesture control.
            when (callType) {
                2 -> {
                    val hangDownSdv =
                            v.findViewById<SimpleDraweeView>(R.id.mPressHangDown1Sdv)
                    val hangUpSdv =
                            v.findViewById<SimpleDraweeView>(R.id.mPressHangUp1Sdv)
                    val mAvatarBoxSdv =
                            v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar_box)
                    val mAvatarSdv = v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar)
                    if (!avatarUrl.isNullOrEmpty()) {
                        mAvatarSdv.setImageURI(Uri.parse(avatarUrl), null)
                        mAvatarSdv.setVisibility(View.GONE)
                    } else {
                        mAvatarSdv.setVisibility(View.GONE)
                    }
                    if (!avatarBoxUrl.isNullOrEmpty()) {
                        mAvatarBoxSdv.setImageURI(avatarBoxUrl)
                        mAvatarBoxSdv.setVisibility(View.GONE)
                    } else {
                        mAvatarBoxSdv.setVisibility(View.GONE)
                    }
                    val mTitleTv = v.findViewById<TextView>(R.id.mTitleTv)
                    if (!nickname.isNullOrEmpty()) {
                        mTitleTv.text = nickname
                    } else {
                        // Falls back to a fixed title when there is no nickname.
                        mTitleTv.text = "陌生号码"
                    }

                    // Custom answer and reject icons replace the layout defaults only when a URL
                    // is given.
                    if (!hangUpUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangUpSdv,hangUpUrl)
                    }
                    if (!hangDownUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangDownSdv,hangDownUrl)
                    }
                    val waveView =
                            v.findViewById<WaveView>(R.id.mWaveClickView2)
                    // Here fling mode is off on mWaveClickView2; the else branch turns it on for a
                    // different WaveView.
                    waveView.setFlingMode(false)
                    waveView.setFill(false)
                    waveView.start()
                    waveView.setOnHangUpOrDownListener(object : WaveView.HangUpOrDownListener {
                        // Each handler pauses the camera surface before the call state changes. It
                        // then closes the float by the tag "call", which must match the tag the
                        // float was shown under.
                        override fun onHangDown() {
                            service.mCallPhoneSurfaceView?.onPause()

                            service.endCall()
                            EasyFloat.dismissAppFloat("call")
                        }

                        override fun onHangUp() {
                            service.mCallPhoneSurfaceView?.onPause()

                            service.answerCall()
                            EasyFloat.dismissAppFloat("call")
                        }

                    })
                }
                // In the tap variant, avatar and frame are VISIBLE only when their URL is
                // non-empty; otherwise they are GONE and take no space.
                1 -> {
                    val hangDownSdv = v.findViewById<SimpleDraweeView>(R.id.sdv_hang_down_phone)
                    val hangUpSdv = v.findViewById<SimpleDraweeView>(R.id.sdv_call_phone)
                    val mAvatarBoxSdv =
                            v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar_box)
                    val mAvatarSdv = v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar)
                    if (!avatarUrl.isNullOrEmpty()) {
                        mAvatarSdv.setImageURI(Uri.parse(avatarUrl), null)
                        mAvatarSdv.setVisibility(View.VISIBLE)
                    } else {
                        mAvatarSdv.setVisibility(View.GONE)
                    }
                    if (!avatarBoxUrl.isNullOrEmpty()) {
                        mAvatarBoxSdv.setImageURI(avatarBoxUrl)
                        mAvatarBoxSdv.setVisibility(View.VISIBLE)
                    } else {
                        mAvatarBoxSdv.setVisibility(View.GONE)
                    }
                    val mTitleTv = v.findViewById<TextView>(R.id.mTitleTv)
                    if (!nickname.isNullOrEmpty()) {
                        mTitleTv.text = nickname
                    } else {
                        mTitleTv.text = "陌生号码"
                    }

                    if (!hangUpUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangUpSdv,hangUpUrl)
                    }
                    if (!hangDownUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangDownSdv,hangDownUrl)
                    }
                    // Reject follows the same order as the WaveView handlers: pause the surface,
                    // end the call, dismiss the float.
                    hangDownSdv.setOnClickListener {
                        service.mCallPhoneSurfaceView?.onPause()
                        service.endCall()
                        EasyFloat.dismissAppFloat("call")
                    }
                    hangUpSdv.setOnClickListener {
                        service.mCallPhoneSurfaceView?.onPause()

                        service.answerCall()
                        EasyFloat.dismissAppFloat("call")
                    }
                    // The service animates only the answer button; the reject button stays still.
                    service.startAnimation(hangUpSdv)
                }
                else -> {
                    val hangDownSdv =
                            v.findViewById<SimpleDraweeView>(R.id.mPressHangDown2Sdv)
                    val hangUpSdv =
                            v.findViewById<SimpleDraweeView>(R.id.mPressHangUp2Sdv)
                    val mAvatarBoxSdv =
                            v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar_box)
                    val mAvatarSdv = v.findViewById<SimpleDraweeView>(R.id.sdv_individuation_avatar)
                    if (!avatarUrl.isNullOrEmpty()) {
                        mAvatarSdv.setImageURI(Uri.parse(avatarUrl), null)
                        mAvatarSdv.setVisibility(View.GONE)
                    } else {
                        mAvatarSdv.setVisibility(View.GONE)
                    }
                    if (!avatarBoxUrl.isNullOrEmpty()) {
                        mAvatarBoxSdv.setImageURI(avatarBoxUrl)
                        mAvatarBoxSdv.setVisibility(View.GONE)
                    } else {
                        mAvatarBoxSdv.setVisibility(View.GONE)
                    }
                    val mTitleTv = v.findViewById<TextView>(R.id.mTitleTv)
                    if (!nickname.isNullOrEmpty()) {
                        mTitleTv.text = nickname
                    } else {
                        mTitleTv.text = "陌生号码"
                    }
                    if (!hangUpUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangUpSdv,hangUpUrl)
                    }
                    if (!hangDownUrl.isNullOrEmpty()) {
                        ImageUtils.loadUri(hangDownSdv,hangDownUrl)
                    }
                    val waveView =
                            v.findViewById<WaveView>(R.id.mWaveClickView1)
                    // This variant follows the callType 2 flow, but on mWaveClickView1 with fling
                    // mode on.
                    waveView.setFlingMode(true)
                    waveView.setFill(false)
                    waveView.start()
                    waveView.setOnHangUpOrDownListener(object : WaveView.HangUpOrDownListener {
                        override fun onHangDown() {
                            service.mCallPhoneSurfaceView?.onPause()

                            service.endCall()
                            EasyFloat.dismissAppFloat("call")
                        }

                        override fun onHangUp() {
                            service.mCallPhoneSurfaceView?.onPause()

                            service.answerCall()
                            EasyFloat.dismissAppFloat("call")
                        }

                    })
                    // Unlike callType 2, this variant also runs the service's animation on its
                    // answer icon alongside the wave view.
                    service.startAnimation(hangUpSdv)
                }
            }
        }
    }
}
