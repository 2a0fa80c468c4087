/*
 * Wraps server calls for video classes and lists, favourites, hot search, search, call settings,
 * icon settings, music and video production as functions that each return a LiveData. Each
 * function creates a fresh MutableLiveData, subscribes an anonymous ResultDataSubscriber to the
 * HttpManager request wrapped by defaultScheduler, and returns the LiveData at once. The
 * subscriber later writes the response data, or null on some errors, into it. Error codes 400, 500
 * and 700 clear the token, userId and phone entries in SPUtils, and 700 also publishes null, sets
 * logout flags in Const and Constant, and opens LoginActivity before AppManager.killAll. The
 * caller's activity supplies the dialog that each callback closes; userShieldSet runs without an
 * activity.
 */
package com.garbenor.laidian.network.repository.home

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils
import cn.sinata.xldutils.xldUtils

import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.HotSearchRankRespBean
import com.garbenor.laidian.network.entity.MusicListRespBean
import com.garbenor.laidian.network.entity.UserIconSetBean
import com.garbenor.laidian.network.entity.UserShieldSetBean
import com.garbenor.laidian.network.entity.VideoClassListBean
import com.garbenor.laidian.network.entity.VideoListBean
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.ui.videoproduce.TemplateImageBean
import com.garbenor.laidian.utils.Const

import org.jetbrains.anko.startActivity

object HomeRequest {

    /**
     * 首页分类
     */
    fun getVideoClassList(activity: BaseActivity): LiveData<List<VideoClassListBean>> {
        // A fixed true that is read in two places: isShowToast reports it to ResultDataSubscriber,
        // and onSuccess uses it to decide whether to close the dialog. Setting it to false would
        // leave the dialog open after success, while onError still closes it unconditionally.
        val showToast = true
        // A new LiveData is made on every call, so each call starts its own request. Observers
        // attached to an earlier call's LiveData never see this call's result.
        val result = MutableLiveData<List<VideoClassListBean>>()
        // HttpManager.videoClassList supplies the request stream and defaultScheduler wraps it.
        // The subscriber is built with the activity, and the outcome arrives in exactly one of
        // onSuccess or onError below.
        defaultScheduler(HttpManager.videoClassList())
            .subscribe(object : ResultDataSubscriber<List<VideoClassListBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<VideoClassListBean>?) {
                    // The list is passed through unchanged, null included. An observer therefore
                    // sees null both for a success with no data and for the 700 and fallback error
                    // branches, and cannot tell them apart from the value alone.
                    result.value = data
                    // The dialog is closed only after the value has been published, so observers
                    // run before it disappears.
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // The branch is chosen by code. For example, a code of 404 matches no listed case,
                // so it goes to the base handler, result becomes null, and the dialog is closed.
                // For 400, the session is cleared and a toast is shown, but result stays unset.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        // The account-abnormal path clears the session and shows a fixed message.
                        // It never writes result, so observers of this LiveData receive nothing.
                        400 -> {//账号异常
                            // Both keys are removed in one chained edit that is applied together.
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            // After the removal, "phone" is written back as an empty entry, so it
                            // exists in storage rather than being missing.
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        // Code 500 clears the same keys as 400, but without a toast and without
                        // touching result, so the caller's observer stays silent.
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Null is published before the session is cleared and navigation
                            // starts, so observers get an answer before the login screen and
                            // killAll run.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            // Codes not listed above are first handed to ResultDataSubscriber's
                            // own onError, and then result is set to null.
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // This runs after every branch, so any error closes the dialog regardless of
                    // showToast.
                    activity?.dismissDialog()
                }

                // Sets Const.IS_EXIT_LOGIN to true and Constant.IS_VOLUME_RESUME to false before
                // navigating, so code that reads them once LoginActivity opens sees the logged-out
                // state. It then launches LoginActivity and calls AppManager.killAll.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    // Anko's startActivity builds an Intent for LoginActivity from this activity's
                    // context.
                    activity?.startActivity<LoginActivity>()
                    // Runs after the login launch has been requested through the activity's
                    // context.
                    AppManager.getInstance().killAll()
                }
            })
        // Returned before any callback has run, so the value is empty until the request completes.
        return result
    }

    /**
     *  视频列表
     */
    fun getVideoList(activity: BaseActivity, size: Int, current: Int,
                     classId: String, type: String): LiveData<List<VideoListBean>> {
        val showToast = true
        val result = MutableLiveData<List<VideoListBean>>()
        // size, current, classId and type are forwarded to HttpManager.getVideoList unchanged;
        // nothing here checks or adjusts them.
        defaultScheduler(HttpManager.getVideoList(size, current, classId, type))
            .subscribe(object : ResultDataSubscriber<List<VideoListBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<VideoListBean>?) {
                    // Each page request publishes on its own LiveData, so a caller loading further
                    // pages must observe every returned LiveData separately or the later pages are
                    // missed.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // The branches match getVideoClassList: 400 and 500 clear the session without
                // publishing, 700 publishes null and goes to login, and other codes reach the base
                // handler and then publish null.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before toLogin so that a list screen observing this
                            // LiveData gets null before the activities are killed.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // Runs after every branch, so the loading dialog closes even when result was
                    // never written.
                    activity?.dismissDialog()
                }

                // This copy of the logout sequence belongs to this subscriber alone; changing the
                // logout steps means editing every such copy in this object.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 视频收藏
     */
    fun collectVideo(activity: BaseActivity, videoId: Int): LiveData<String> {
        val showToast = true
        val result = MutableLiveData<String>()
        // Only videoId is sent; the server's reply string becomes the LiveData value.
        defaultScheduler(HttpManager.collectVideo(videoId))
            .subscribe(object : ResultDataSubscriber<String>(activity) {
                override fun onSuccess(msg: String?, data: String?) {
                    // The server's string is passed through as is, and null stays null. A caller
                    // that treats null as failure will also treat a success with no data as
                    // failure.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Code 400 clears the session and shows a toast, and 500 clears it silently;
                // neither branch writes result, so a favourite toggle waiting on this LiveData
                // gets no callback in those cases.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Null here and in the fallback branch are the only error values this
                            // LiveData ever receives.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed whichever branch ran.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 热搜
     */
    fun hotSearchRank(activity: BaseActivity): LiveData<List<HotSearchRankRespBean>> {
        val showToast = true
        val result = MutableLiveData<List<HotSearchRankRespBean>>()
        // Takes no arguments besides the activity, so repeated calls fetch the whole ranking
        // again, each on a new LiveData.
        defaultScheduler(HttpManager.hotSearchRank())
            .subscribe(object : ResultDataSubscriber<List<HotSearchRankRespBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<HotSearchRankRespBean>?) {
                    // The ranking list from the response is published unchanged; an empty list and
                    // null are kept distinct.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Handles the same codes in the same way as the other functions in this object;
                // only the published type differs.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the logout so a hot-search view observing this gets
                            // a final null.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after whichever branch ran.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 搜索
     */
    fun searchVideoList(activity: BaseActivity, size: Int, current: Int, content:String): LiveData<List<VideoListBean>> {
        val showToast = true
        val result = MutableLiveData<List<VideoListBean>>()
        // content is forwarded unchanged with size and current; an empty content string is not
        // filtered out here and goes to the server as given.
        defaultScheduler(HttpManager.searchVideoList(size, current, content))
            .subscribe(object : ResultDataSubscriber<List<VideoListBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<VideoListBean>?) {
                    // Search results share the element type of getVideoList, so the same list UI
                    // can observe either.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Any error other than 700 and the fallback leaves the search LiveData without a
                // value.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the session keys are cleared and the login flow
                            // starts.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after any branch.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 设置
     */
    fun settingCallUserSet(activity: BaseActivity, videoId: Int, setType: Int,
                           type: Int, videoType: Int, phones: String,showDialog:Boolean=true): LiveData<String?> {
        // The value is declared nullable, unlike the other String results here, which matches the
        // nulls written on the 700 and fallback paths.
        val result = MutableLiveData<String?>()
        // All five arguments are forwarded to HttpManager.settingCallUserSet in order; phones is
        // passed as a single string.
        defaultScheduler(HttpManager.settingCallUserSet(videoId, setType, type, videoType, phones))
            .subscribe(object : ResultDataSubscriber<String>(activity) {
                override fun onSuccess(msg: String?, data: String?) {
                    // Publishes the server's string, or null if the response carries none.
                    result.value = data
                    // With showDialog false, success leaves the dialog alone, for example when
                    // settingCallUserSet is called with showDialog = false.
                    if(showDialog) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    // Unlike the other functions, the toast flag follows the caller's showDialog,
                    // so a silent call also reports false through isShowToast.
                    return showDialog
                }

                // The branches do not look at showDialog.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the logout so the settings caller receives null
                            // first.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // This dismissal ignores showDialog, so even a call made with showDialog false
                    // closes the activity's dialog when it fails.
                    activity?.dismissDialog()
                }

                // Same flag, launch and killAll order as in the other subscribers.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 个性化设置列表
     */
    fun userIconSetList(activity: BaseActivity, size: Int, current: Int, type:Int): LiveData<List<UserIconSetBean>> {
        val showToast = true
        val result = MutableLiveData<List<UserIconSetBean>>()
        // size, current and type are forwarded unchanged to HttpManager.userIconSetList.
        defaultScheduler(HttpManager.userIconSetList(size, current,type))
            .subscribe(object : ResultDataSubscriber<List<UserIconSetBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<UserIconSetBean>?) {
                    // The icon list is published as received.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Codes 400 and 500 clear the session without publishing; 700 and unlisted codes
                // publish null.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before navigation, so a personalization list observing
                            // this gets null before killAll.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after every error branch.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 保存个性化设置
     */
    fun saveIndividuationSet(activity: BaseActivity,
                             headIconId: Int,
                             comeIconUpId: Int,
                             comeIconDownId: Int,
                             modality: String): LiveData<String> {
        val showToast = true
        val result = MutableLiveData<String>()
        // The three icon ids and modality are sent together in one request, so one call saves all
        // of them.
        defaultScheduler(HttpManager.saveIndividuationSet(headIconId, comeIconUpId, comeIconDownId, modality))
            .subscribe(object : ResultDataSubscriber<String>(activity) {
                override fun onSuccess(msg: String?, data: String?) {
                    // Publishes the server's reply string; null passes through.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // A failed save with code 400 or 500 publishes nothing, so a caller waiting to
                // close its screen on a value will not be notified.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the session is cleared.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after any error.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 更换视频音乐
     */
    fun changeMusic(activity: BaseActivity, videoId: Int, musicId: Int): LiveData<String> {
        val showToast = true
        val result = MutableLiveData<String>()
        // Sends the pair (videoId, musicId) in a single request.
        defaultScheduler(HttpManager.changeMusic(videoId, musicId))
            .subscribe(object : ResultDataSubscriber<String>(activity) {
                override fun onSuccess(msg: String?, data: String?) {
                    // The reply string is published as received.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // The same code routing as the other functions here.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the logout sequence runs.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed whichever branch ran.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 音乐列表
     */
    fun musicList(activity: BaseActivity, size: Int, current: Int, content: String): LiveData<List<MusicListRespBean>> {
        val showToast = true
        val result = MutableLiveData<List<MusicListRespBean>>()
        // content is forwarded with size and current; an empty string is not filtered out here.
        defaultScheduler(HttpManager.musicList(size, current, content))
            .subscribe(object : ResultDataSubscriber<List<MusicListRespBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<MusicListRespBean>?) {
                    // The music page is published as received, null included.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Errors other than 700 and the fallback leave the music LiveData without a value.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the login screen is launched.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after any branch.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 视频制作
     */
    fun produceVideo(activity: BaseActivity, videoId: Int, videoUrl: String, videoImg: String, videoName: String,  musicId: Int): LiveData<Int> {
        val showToast = true
        // The result is an Int from the server; LiveData<Int> holds it boxed, so the null written
        // on errors reaches observers as a null value.
        val result = MutableLiveData<Int>()
        // videoId, videoUrl, videoImg, videoName and musicId are forwarded in that order.
        defaultScheduler(HttpManager.produceVideo(videoId, videoUrl,videoImg,videoName, musicId))
            .subscribe(object : ResultDataSubscriber<Int>(activity) {
                override fun onSuccess(msg: String?, data: Int?) {
                    // data is Int? here; a success with no data publishes null, the same as an
                    // error.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Code routing is the same as in the other functions; only 700 and unlisted codes
                // publish.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before navigation so the production screen sees null
                            // first.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed after every branch.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 图片模板列表
     */
    fun pictureTemplate(activity: BaseActivity): LiveData<List<TemplateImageBean>> {
        val showToast = true
        val result = MutableLiveData<List<TemplateImageBean>>()
        // Takes no request parameters; each call fetches the full template list on a new LiveData.
        defaultScheduler(HttpManager.getPictureTemplate())
            .subscribe(object : ResultDataSubscriber<List<TemplateImageBean>>(activity) {
                override fun onSuccess(msg: String?, data: List<TemplateImageBean>?) {
                    // The template list is published as received.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // The same error routing as the other functions here.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the session keys are cleared.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // The dialog is closed whichever branch ran.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }
            })
        return result
    }


    /**
     * 用户屏蔽
     */
    fun userShieldSet(phone: String, userId: Int): LiveData<UserShieldSetBean?> {
        // As elsewhere, this flag feeds isShowToast and the success-side dismissal; with activity
        // null, the dismissal has no effect.
        val showToast = true
        // no activity here: no dialog to dismiss and no RequestHelper
        val activity: BaseActivity? = null
        // Nullable value type, so both a missing body and the error branches can be represented.
        val result = MutableLiveData<UserShieldSetBean?>()
        defaultScheduler(HttpManager.userShieldSet(phone, userId))
            .subscribe(object : ResultDataSubscriber<UserShieldSetBean>(null) {
                override fun onSuccess(msg: String?, data: UserShieldSetBean?) {
                    // Published as received; null passes through.
                    result.value = data
                    if(showToast) activity?.dismissDialog()
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Same code routing as the other functions, but every activity?. call here is a
                // no-op because activity is always null.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {//账号异常
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {//登录失效
                            // Published before the application-context login launch.
                            result.value = null
                            SPUtils.instance().remove("token").remove("userId").apply()
                            SPUtils.instance().remove("phone").remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            result.value = null
                        }
                    }
                    // Has no effect, since activity is null.
                    activity?.dismissDialog()
                }

                // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK
                // on Android, which is why the Intent below adds it.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    // With no activity, the login screen is started from the application in a new
                    // task before AppManager.killAll closes the others.
                    xldUtils.context.startActivity(Intent(xldUtils.context, LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    // Runs after the login launch has been requested, the same order as the
                    // activity-based copies.
                    AppManager.getInstance().killAll()
                }
            })
        // Returned before the request completes.
        return result
    }
}
