/*
 * Narrows HttpCallBack to downloads whose result is delivered as a File.
 */
package com.garbenor.laidian.utils.onekeylogin.net;

import java.io.File;

public abstract class HttpDownloadCallBack implements HttpCallBack<File> {
    @Override
    public abstract void onSuccess(File file);
}
