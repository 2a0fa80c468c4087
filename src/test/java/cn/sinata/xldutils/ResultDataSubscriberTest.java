/*
 * Checks how ResultDataSubscriber routes server replies. Recorder logs each onSuccess or onError
 * call as one string. answer parses JSON into ResultData<String> with Gson and pushes it through
 * Flowable.just with no scheduler, so every call is recorded before subscribe returns. The second
 * test goes through HttpManager to the Host rule's server and waits on the main looper for the
 * asynchronous answer.
 */
package cn.sinata.xldutils;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.network.HttpManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.sinata.xldutils.data.ResultData;
import cn.sinata.xldutils.rxutils.ResultDataSubscriber;
import io.reactivex.Flowable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultDataSubscriberTest {
    @Rule
    public final Host host = new Host();

    /** Records what the subscriber was told. */
    private static class Recorder extends ResultDataSubscriber<Object> {
        final List<String> calls = new ArrayList<>();

        Recorder() {
            super(null);
        }

        @Override
        public void onSuccess(String msg, Object data) {
            calls.add("success " + msg + " " + data);
        }

        @Override
        public void onError(int code, String msg) {
            // Chains to the base class so its own error handling still runs alongside the
            // recording.
            super.onError(code, msg);
            calls.add("error " + code + " " + msg);
        }
    }

    private List<String> answer(String json) {
        Recorder recorder = new Recorder();
        // The anonymous TypeToken subclass keeps the generic argument, so Gson knows data is a
        // String.
        ResultData<String> result = new Gson().fromJson(json, new TypeToken<ResultData<String>>() {}.getType());
        Flowable.just(result).subscribe(recorder);
        return recorder.calls;
    }

    @Test
    public void codesReachSuccessOrErrorWithTheServersMessage() {
        // Code 200 reaches onSuccess with the message and the data; the list prints as "[success
        // 成功 ok]".
        assertEquals("[success 成功 ok]", answer("{\"code\":200,\"msg\":\"成功\",\"data\":\"ok\"}").toString());
        // Each other code, 300 included, is expected to reach onError with the server's message,
        // for example "[error 400 m400]", and to toast "m400".
        for (int code : new int[]{400, 500, 700, 300}) {
            assertEquals("[error " + code + " m" + code + "]", answer("{\"code\":" + code + ",\"msg\":\"m" + code + "\"}").toString());
            assertEquals("m" + code, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void serverAnswersLoginExpiredWithoutTokenAndNetworkErrorsBecomeACode() {
        Recorder recorder = new Recorder();
        // The test expects code 700 with the server's "login expired" message for this request.
        HttpManager.INSTANCE.getUserInfo().subscribe(recorder);
        host.waitUntil(() -> !recorder.calls.isEmpty());
        assertEquals("[error 700 登录已失效]", recorder.calls.toString());

        // With the server stopped, the request fails at the connection, and the test expects
        // NETWORK_ERROR with a fixed message instead of a server code.
        host.server.stop();
        Recorder offline = new Recorder();
        HttpManager.INSTANCE.getH5(1).subscribe(offline);
        host.waitUntil(() -> !offline.calls.isEmpty());
        assertEquals("[error " + ResultDataSubscriber.NETWORK_ERROR + " 网络异常，请稍后再试]", offline.calls.toString());
    }
}
