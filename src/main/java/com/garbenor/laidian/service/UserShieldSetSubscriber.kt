/*
 * Handles the server reply to a request about the given phone. On success it marks that number as
 * shielded in the local table. On failure, codes 400, 500 and 700 clear the stored login, and 700
 * also opens the login screen. The loading dialog is closed on every error, but on success only
 * when showToast is true.
 */
package com.garbenor.laidian.service

import cn.sinata.xldutils.activity.AppManager
import cn.sinata.xldutils.activity.BaseActivity
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.ResultDataSubscriber
import cn.sinata.xldutils.utils.SPUtils
import cn.sinata.xldutils.utils.ToastUtils

import com.garbenor.laidian.db.LaiDianDatabase
import com.garbenor.laidian.manager.Constant
import com.garbenor.laidian.ui.account.LoginActivity
import com.garbenor.laidian.utils.Const
import com.garbenor.laidian.utils.Coroutines

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

class UserShieldSetSubscriber(
    private val showToast: Boolean, private val activity: BaseActivity?,
    helper: RequestHelper, private val service: CallService,private val phone:String
) : ResultDataSubscriber<Any>(helper) {

    override fun onSuccess(msg: String?, data: Any?) {
        Coroutines.io {
            LaiDianDatabase.getInstance(service).toTelegramDao.setIsShield(true, phone)
            withContext(Dispatchers.Main) {

            }
        }
        if (showToast){
            activity?.dismissDialog()
        }

    }
    override fun isShowToast(): Boolean {
        return showToast
    }

    override fun onError(code: Int, msg: String) {
        when(code){
            400->{
                // Codes 400, 500 and 700 all drop token, userId and phone, then write phone back
                // as an empty entry. They differ only in the toast they show and, for 700, the
                // jump to login.
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
                ToastUtils.show("账号异常，请联系平台")
            }
            500->{
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
            }
            700->{
                SPUtils.instance().remove("token").remove("userId").apply()
                SPUtils.instance().remove("phone").remove("phone").apply()
                SPUtils.instance().put("phone", "").apply()
                ToastUtils.show("登录已失效,请重新登录")
                toLogin()
            }
            else->{

                // Every other code falls back to the base subscriber's handling.
                super.onError(code, msg)
            }
        }


        activity?.dismissDialog()
    }

    /**
     * Sets both exit flags before opening LoginActivity. With a null activity nothing is opened,
     * but the flags are still set and killAll still runs.
     */
    fun toLogin() {
        Const.IS_EXIT_LOGIN = true
        Constant.IS_VOLUME_RESUME = false
        activity?.startActivity<LoginActivity>()
        //关闭所有的activity
        AppManager.getInstance().killAll()
    }
}
