/*
 * Narrows HttpCallBack to requests whose result arrives as a String.
 */
package com.garbenor.laidian.utils.onekeylogin.net;

public abstract class HttpConnectCallBack implements HttpCallBack<String> {
    @Override
    public abstract void onSuccess(String result);
}
