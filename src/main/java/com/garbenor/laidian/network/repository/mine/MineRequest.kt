/*
 * Wraps each account-area request from HttpManager in a LiveData that the caller observes. Each
 * function creates a fresh MutableLiveData and subscribes to the request through
 * defaultScheduler() with an anonymous ResultDataSubscriber. It returns the LiveData at once,
 * before any answer arrives. On success the response data is cast to the function's type and
 * posted, and the activity's dialog is dismissed. On failure the same rules are repeated in every
 * subscriber: codes 400, 500 and 700 wipe the stored token, userId and phone from SPUtils, 700
 * also sends the user back to the login screen, and other codes go to the base subscriber. The
 * only shared state is SPUtils storage and the global Const and Constant flags that toLogin
 * writes.
 */
package com.garbenor.laidian.network.repository.mine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils

import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.network.entity.Banner
import com.garbenor.laidian.network.entity.MessageBean
import com.garbenor.laidian.network.entity.QuestionListBean
import com.garbenor.laidian.network.entity.UpdateVersionBean
import com.garbenor.laidian.network.entity.UserInfoBean
import com.garbenor.laidian.network.entity.VideoListBean
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile

import org.jetbrains.anko.startActivity

/**
 * Holds no state of its own, so the functions are independent of each other. Calling one function
 * twice sends two requests and hands back two separate LiveData objects.
 */
object MineRequest {
    /**
     * Fetches the current user's profile. On success the LiveData receives a UserInfoBean. Code
     * 700 and unlisted codes post null. Codes 400 and 500 post nothing, so an observer waiting on
     * this LiveData then gets no value at all.
     */
    fun getUserInfo(activity: BaseActivity): LiveData<UserInfoBean> {
        // A new LiveData is made per call and has no value until the request answers. Callers must
        // observe it rather than read value straight after the function returns.
        val userInfoData = MutableLiveData<UserInfoBean>()
        // Always true, so the dismissDialog guard in onSuccess always passes and isShowToast
        // always reports true to the base subscriber.
        val showToast = true
        // The callbacks below set LiveData.value directly, which is only allowed on the main
        // thread. They therefore depend on defaultScheduler(), the only scheduling step in this
        // chain, delivering results there.
        HttpManager.getUserInfo()
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                // The base subscriber hands the payload over as Any?, so it is cast here. A null
                // payload is posted as null. A payload of any other class throws
                // ClassCastException inside this callback, before the dialog is dismissed.
                override fun onSuccess(msg: String?, data: Any?) {
                    userInfoData.value = data as UserInfoBean?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                // Reports the local showToast flag to ResultDataSubscriber. Its value is fixed at
                // true for this request.
                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Every branch of the when falls through to the dismissDialog call at the end, so
                // the dialog closes whatever the error code is.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        // The server marks the account itself as abnormal. The session keys are
                        // cleared and a toast tells the user to contact the platform, but the user
                        // stays on the current screen and the LiveData gets no value.
                        400 -> {                      //账号异常
                            // token and userId are removed in one chained edit. phone is then
                            // removed and written back with put in a separate edit, so afterwards
                            // the phone key exists again with an empty value.
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        // Same session wipe as for code 400 but silent: there is no toast, no
                        // navigation and no value posted to the LiveData.
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        // Expired login. Null is posted first, so observers see the failure before
                        // the screens are torn down. Then the session keys are wiped, a toast says
                        // the login has expired, and toLogin leaves the current screens.
                        700 -> {
                            userInfoData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            // Unlisted codes are passed to ResultDataSubscriber's own onError
                            // before null is posted, so whatever the base class shows for them
                            // still happens.
                            super.onError(code, msg)
                            userInfoData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // Sets the global exit-login flag and clears the volume-resume flag before any
                // navigation, so code that reads those flags afterwards sees the logged-out state.
                // LoginActivity is started before AppManager's killAll() runs.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return userInfoData
    }

    /**
     * Sends the new nickname and head image to the server and posts the UserInfoBean it returns.
     * Its error handling matches getUserInfo branch for branch.
     */
    fun modifyUserInfo(
        activity: BaseActivity,
        nickname: String,
        headImg: String,
    ): LiveData<UserInfoBean> {
        // A fresh LiveData is made per edit, so an observer of an earlier call never sees this
        // result.
        val modifyUserInfoData = MutableLiveData<UserInfoBean>()
        val showToast = true
        HttpManager.modifyUserInfo(nickname, headImg)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The same unchecked cast as in getUserInfo. A reply of another class throws
                    // here instead of being posted.
                    modifyUserInfoData.value = data as UserInfoBean?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Only codes 700 and unlisted codes post null. A 400 or 500 wipes the session but
                // leaves this LiveData without a value.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // Null is posted before toLogin kills the activities, so an observer
                            // still alive at that moment sees the failure.
                            modifyUserInfoData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            modifyUserInfoData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // Identical to getUserInfo's toLogin. Each subscriber carries its own copy, so a
                // change to the logout sequence must be repeated in every function.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return modifyUserInfoData
    }

    /**
     * Pages through the user's own videos. size and current are passed unchanged to HttpManager.
     * videoId defaults to 0 when it is left out, and an explicit null is passed on as null.
     */
    fun userVideoList(
        activity: BaseActivity,
        size: Int,
        current: Int,
        videoId: Int? = 0
    ): LiveData<List<VideoListBean>> {
        // Holds one page at a time. Each call returns a new LiveData, so the caller must merge
        // pages itself if it wants a running list.
        val userVideoListData = MutableLiveData<List<VideoListBean>>()
        val showToast = true
        HttpManager.userVideoList(size, current, videoId)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // Because of type erasure this cast only checks that data is a List or null. A
                    // list holding other element types passes here and fails later, where an
                    // element is read as VideoListBean.
                    userVideoListData.value = data as List<VideoListBean>?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    // No branch of this onError posts to userVideoListData. On any failure,
                    // including 700 and unlisted codes, observers receive no value, so a caller
                    // that waits on this LiveData to end a loading state never gets the signal.
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        // This branch performs the same session wipe and logout as the 700 branch
                        // in getUserInfo but, unlike it, posts nothing first.
                        700 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                        }
                    }
                    // Runs after every branch, so the activity's dialog still closes even though
                    // the LiveData is left empty.
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return userVideoListData
    }

    /**
     * Asks the server to delete one of the user's videos by its id, passed as a String. The reply
     * payload is posted as a String.
     */
    fun userVideoDelete(
        activity: BaseActivity,
        videoId: String,
    ): LiveData<String> {
        val userVideoDeleteData = MutableLiveData<String>()
        val showToast = true
        HttpManager.userVideoDelete(videoId)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // A null payload is posted as null, which an observer cannot tell apart from
                    // the null posted by the error branches below.
                    userVideoDeleteData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    // Codes 700 and unlisted codes post null. 400 and 500 leave the LiveData
                    // untouched.
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            userVideoDeleteData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            userVideoDeleteData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // Runs while the delete request's activity is still the caller, so LoginActivity
                // is started from it before every tracked activity is killed.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return userVideoDeleteData
    }

    /**
     * Pages through the user's collected videos using size and current. Unlike userVideoList it
     * takes no videoId.
     */
    fun videoCollectList(
        activity: BaseActivity,
        size: Int,
        current: Int,
    ): LiveData<List<VideoListBean>> {
        val videoCollectListData = MutableLiveData<List<VideoListBean>>()
        val showToast = true
        HttpManager.videoCollectList(size, current)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The erased generic cast again only checks for List, so element types are
                    // checked later, when each item is read as VideoListBean.
                    videoCollectListData.value = data as List<VideoListBean>?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    // Unlike userVideoList, this onError posts null for code 700 and for unlisted
                    // codes, so a list observer here does get a failure signal in those cases.
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            videoCollectListData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            videoCollectListData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return videoCollectListData
    }

    /**
     * Pages through the user's messages, passing size and current unchanged. The result is posted
     * as a List of MessageBean.
     */
    fun userMessageList(
        activity: BaseActivity,
        size: Int,
        current: Int,
    ): LiveData<List<MessageBean>> {
        val userMessageListData = MutableLiveData<List<MessageBean>>()
        val showToast = true
        HttpManager.userMessageList(size, current)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // A List of another element type passes this cast and fails later, where each
                    // item is read as MessageBean.
                    userMessageListData.value = data as List<MessageBean>?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // Null is posted before the session wipe and navigation, matching the
                            // order used in the other functions.
                            userMessageListData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            userMessageListData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return userMessageListData
    }

    /**
     * Pages through the question list, sending size and current to HttpManager.questionList. The
     * result is posted as a List of QuestionListBean.
     */
    fun customQuestionList(
        activity: BaseActivity,
        size: Int,
        current: Int,
    ): LiveData<List<QuestionListBean>> {
        val customQuestionListData = MutableLiveData<List<QuestionListBean>>()
        val showToast = true
        HttpManager.questionList(size, current)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The unchecked cast follows the same erasure rule: only the List class is
                    // checked here.
                    customQuestionListData.value = data as List<QuestionListBean>?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // The expired-session path posts null, wipes the session, shows the
                            // toast and leaves through toLogin, in that order.
                            customQuestionListData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            customQuestionListData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return customQuestionListData
    }

    /**
     * Submits feedback text together with the imgs string exactly as the caller built it. No
     * splitting or checking of imgs happens here.
     */
    fun addFeedback(activity: BaseActivity, content: String, imgs: String): LiveData<String> {
        val feedbackData = MutableLiveData<String>()
        val showToast = true
        HttpManager.addFeedback(content, imgs)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The reply payload is posted as a String, and a null payload is posted as
                    // null.
                    feedbackData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    // A 400 on feedback still clears the stored session even though the request
                    // was not a login call. Every request in this object shares that rule.
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            feedbackData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            feedbackData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return feedbackData
    }

    /**
     * Asks the server for version information and posts an UpdateVersionBean. A null payload posts
     * null, which observers must handle alongside the null from the error branches.
     */
    fun updateVersion(activity: BaseActivity): LiveData<UpdateVersionBean> {
        val updateVersionData = MutableLiveData<UpdateVersionBean>()
        val showToast = true
        HttpManager.updateVersion()
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // A payload of another class throws ClassCastException here, and the dialog is
                    // then not dismissed by this callback.
                    updateVersionData.value = data as UpdateVersionBean?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // Even a version check that fails with 700 logs the user out, because
                            // the rule is keyed only on the error code.
                            updateVersionData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            updateVersionData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return updateVersionData
    }

    /**
     * Calls HttpManager.loginoutAuth and posts the String payload.
     */
    fun loginOutAuth(activity: BaseActivity): LiveData<String> {
        val loginOutAuthData = MutableLiveData<String>()
        val showToast = true
        HttpManager.loginoutAuth()
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The payload is posted as given. The stored token is not cleared on success;
                    // only the error branches below touch SPUtils.
                    loginOutAuthData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // A 700 here triggers the same toLogin sequence as any other request.
                            loginOutAuthData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            loginOutAuthData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return loginOutAuthData
    }

    /**
     * Sends the verification code string to HttpManager.loginOutAccount and posts the String
     * payload.
     */
    fun logoutAccount(activity: BaseActivity, code: String): LiveData<String> {
        val logoutAccountData = MutableLiveData<String>()
        val showToast = true
        HttpManager.loginOutAccount(code)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // Success does not clear the stored session itself. Only the error branches
                    // below remove the token, userId and phone keys.
                    logoutAccountData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                // Inside this override, code refers to the Int error code parameter, which hides
                // the String code argument of logoutAccount.
                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            logoutAccountData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            logoutAccountData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // This copy of toLogin has no blank line before its closing brace but does exactly
                // the same steps as the others.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()
                }

            })
        return logoutAccountData
    }

    /**
     * Requests a verification code for phone, with type passed on unchanged to
     * HttpManager.getCode. The String payload is posted.
     */
    fun getCheckCode(activity: BaseActivity, phone: String, type: Int): LiveData<String> {
        val checkCodeData = MutableLiveData<String>()
        val showToast = true
        HttpManager.getCode(phone, type)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The posted payload is whatever String the server returns. Nothing here
                    // compares it with what the user later types.
                    checkCodeData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        // Even this request, which only needs a phone number, clears any stored
                        // session on a 400.
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            checkCodeData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            checkCodeData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return checkCodeData
    }

    /**
     * Unlike the other functions it takes no activity parameter. It sends type, phoneModel,
     * phoneIMEI and content to HttpManager.uploadCrashLog and posts the raw payload.
     */
    fun uploadCrashLog(
        type: Int,
        phoneModel: String,
        phoneIMEI: String,
        content: String,
    ): LiveData<Any> {
        val uploadCrashData = MutableLiveData<Any>()
        val showToast = true
        // Always null, so the subscriber is built without an activity. Every
        // activity?.dismissDialog() and activity?.startActivity call in this request is skipped.
        val activity: BaseActivity? = null
        HttpManager.uploadCrashLog(type,phoneModel,phoneIMEI,content)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // No cast is needed because the LiveData holds Any, so any payload, including
                    // null, is posted as it is.
                    uploadCrashData.value = data
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // A 700 still clears the session and calls AppManager's killAll(), but
                            // no LoginActivity is started, because activity is null in this
                            // request.
                            uploadCrashData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            uploadCrashData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // With activity null, only the flag updates and killAll() take effect.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return uploadCrashData
    }

    /**
     * Sends messageId to HttpManager.unMessageRead and posts the String payload.
     */
    fun unMessageRead(activity: BaseActivity, messageId: Int): LiveData<String> {
        val unMessageReadData = MutableLiveData<String>()
        val showToast = true
        HttpManager.unMessageRead(messageId)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // A null payload posts null, just like the 700 and unlisted-code branches
                    // below.
                    unMessageReadData.value = data as String?
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // Null is posted before the logout sequence, as in the other
                            // functions.
                            unMessageReadData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            unMessageReadData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return unMessageReadData
    }

    /**
     * Requests the banner list with the argument 4 and turns the first banner's image into the
     * share-image address. The address is posted and cached in SPUtils under share_image.
     */
    fun getShareImage(activity: BaseActivity): LiveData<String> {
        val shareImageData = MutableLiveData<String>()
        val showToast = true
        // The argument 4 is passed unchanged to HttpManager.getBanner.
        HttpManager.getBanner(4)
            .defaultScheduler()
            .subscribe(object : ResultDataSubscriber<Any>(activity) {
                override fun onSuccess(msg: String?, data: Any?) {
                    // The cast checks the concrete ArrayList class, not just List. A null or empty
                    // list skips the whole block, so nothing is posted or stored, but the dialog
                    // is still dismissed below.
                    val list = data as ArrayList<Banner>?
                    if (!list.isNullOrEmpty()) {
                        // Only the first banner is used, and any others in the list are ignored.
                        val url: String =
                            if (list[0].img.contains("laidiandaren.cn-gd.ufileos.com")) {
                                val imgUrl = list[0].img
                                // The key is everything from the first occurrence of image onward.
                                // For example, a path ending in /image/a.png gives the key
                                // image/a.png. This relies on image appearing in the address.
                                val startIndex = list[0].img.indexOf("image")
                                val fileKey = imgUrl.substring(startIndex)
                                // Builds a download address for the named private bucket from
                                // fileKey. The third argument is 1000 * 3600 = 3,600,000.
                                RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                                    fileKey,
                                    "laidiandaren",
                                    1000 * 3600
                                )
                            } else {
                                // Addresses on other hosts are posted unchanged.
                                list[0].img
                            }
                        shareImageData.value = url
                        // The address is also persisted, so it can still be read from SPUtils
                        // after this LiveData is no longer observed.
                        SPUtils.instance().put("share_image", url).apply()
                    }
                    // Runs whether or not the list was empty, so the dialog closes even when
                    // nothing was posted.
                    if (showToast) {
                        activity?.dismissDialog()
                    }
                }

                override fun isShowToast(): Boolean {
                    return showToast
                }

                override fun onError(code: Int, msg: String) {
                    when (code) {
                        // The banner request shares the same code 400 session wipe as every other
                        // request here.
                        400 -> {                      //账号异常
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("账号异常，请联系平台")
                        }
                        500 -> {
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                        }
                        700 -> {
                            // Null is posted before the logout steps, but share_image in SPUtils
                            // keeps whatever address an earlier call stored.
                            shareImageData.value = null
                            SPUtils.instance().remove("token").remove("userId")
                                .apply()
                            SPUtils.instance().remove("phone")
                                .remove("phone").apply()
                            SPUtils.instance().put("phone", "").apply()
                            ToastUtils.show("登录已失效,请重新登录")
                            toLogin()
                        }
                        else -> {
                            super.onError(code, msg)
                            // After the base handling, null is posted. Any share_image value
                            // stored earlier stays in SPUtils.
                            shareImageData.value = null
                        }
                    }
                    activity?.dismissDialog()
                }

                // The last copy of the shared logout sequence: the flags are set, LoginActivity is
                // started and killAll() is called, in that order.
                fun toLogin() {
                    Const.IS_EXIT_LOGIN = true
                    Constant.IS_VOLUME_RESUME = false
                    activity?.startActivity<LoginActivity>()
                    AppManager.getInstance().killAll()

                }

            })
        return shareImageData
    }
}
