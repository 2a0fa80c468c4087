/*
 * A login lifecycle: it starts, then ends either in success with a UserInfoBean or in failure with
 * a message.
 */
package com.garbenor.laidian.callback;

import com.garbenor.laidian.network.entity.UserInfoBean;

public interface ThirdLoginCallback {
    //开始登录
    void onLoginStart();

    //登录成功
    void onSuccess(UserInfoBean mUserInfo);

    //登录失败
    void onFailed(String msg);
}
