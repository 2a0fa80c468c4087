/*
 * Each ResultData with code 200 becomes onSuccess; any other code becomes onError(code, msg). A
 * stream failure is logged and becomes onError with NETWORK_ERROR. The default onError shows the
 * message as a toast when isShowToast returns true.
 */
package cn.sinata.xldutils.rxutils;

import android.util.Log;

import androidx.annotation.Nullable;

import org.reactivestreams.Subscription;

import cn.sinata.xldutils.data.ResultData;
import cn.sinata.xldutils.utils.ToastUtils;
import io.reactivex.FlowableSubscriber;

/**
 * 解析接口返回：code 为 SUCCESS 时回调 onSuccess，其余 code 及网络错误回调 onError。
 */
public abstract class ResultDataSubscriber<T> implements FlowableSubscriber<ResultData<?>> {
    public static final int SUCCESS = 200;
    /** 网络或解析出错时传给 onError 的 code */
    public static final int NETWORK_ERROR = -1;

    public ResultDataSubscriber(@Nullable RequestHelper helper) {
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Asks for every item at once, so the source is never slowed by demand.
        s.request(Long.MAX_VALUE);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(ResultData<?> result) {
        if (result.getCode() == SUCCESS) {
            // Unchecked cast: the payload is passed on as T without a check, so a payload of the
            // wrong type fails only where the caller uses it.
            onSuccess(result.getMsg(), (T) result.getData());
        } else {
            // A null msg is passed on as an empty string, and ToastUtils.show skips empty text.
            onError(result.getCode(), result.getMsg() == null ? "" : result.getMsg());
        }
    }

    @Override
    public void onError(Throwable t) {
        Log.w("ResultDataSubscriber", t);
        // The throwable is logged first, because the fixed message that replaces it does not carry
        // the cause.
        onError(NETWORK_ERROR, "网络异常，请稍后再试");
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(String msg, T data);

    public void onError(int code, String msg) {
        if (isShowToast()) {
            ToastUtils.INSTANCE.show(msg);
        }
    }

    public boolean isShowToast() {
        return true;
    }
}
