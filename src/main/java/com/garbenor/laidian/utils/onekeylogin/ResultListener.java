/*
 * Callback base: an operation reports either a T result or a DemoException failure.
 */
package com.garbenor.laidian.utils.onekeylogin;

import com.garbenor.laidian.utils.onekeylogin.exception.DemoException;

/**
 * @Description 回调
 */
public abstract class ResultListener<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(DemoException e);

}
