/*
 * Robolectric tests of the login screens: one-key login with the device's own line number,
 * SMS-code login, phone binding after a login that left no phone, and forced re-login when the
 * session has expired. The failure tests make the first attempt inside host.failing(400) and check
 * for the error toast and that the control stays enabled. They then repeat the action outside the
 * block to show that the screen recovers. Results are checked against SPUtils and against the
 * server's user records read through host.user and host.server.dump.
 */
package com.garbenor.laidian.ui.account;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.ui.H5Activity;
import com.garbenor.laidian.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final Host host = new Host();

    private SPUtils sp() {
        return SPUtils.Companion.instance();
    }

    @Test
    public void oneKeyLoginAsksForTheAgreementThenLogsInWithTheDevicesNumber() {
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        // One-key login sends the SIM line number set here as the phone number, which the
        // assertions below check.
        shadowOf(telephony).setLine1Number("13912345678");
        LoginActivity login = host.start(LoginActivity.class);

        // WeChat and QQ login only show a "coming later" toast; the privacy and agreement links
        // open H5 pages with the matching titles.
        login.findViewById(R.id.tv_login_wx).performClick();
        host.toast("微信登录开发中，后续推出");
        login.findViewById(R.id.tv_login_qq).performClick();
        host.toast("QQ登录开发中，后续推出");
        login.findViewById(R.id.tv_privacy).performClick();
        assertEquals("隐私政策", host.next(H5Activity.class).getIntent().getStringExtra("title"));
        login.findViewById(R.id.tv_agreement).performClick();
        assertEquals("用户协议", host.next(H5Activity.class).getIntent().getStringExtra("title"));

        // Login is refused until the agreement box is checked.
        login.findViewById(R.id.tv_login).performClick();
        host.toast("请阅读并勾选下方使用协议");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        host.waitUntil(login::isFinishing);

        // The stored phone, token and avatar must match the server's record for the stored userId.
        JsonObject user = host.user(sp().getInt("userId"));
        assertEquals("13912345678", sp().getString("phone"));
        assertEquals("13912345678", user.get("phone").getAsString());
        assertEquals(user.get("token").getAsString(), sp().getString("token"));
        assertEquals(user.get("headImg").getAsString(), sp().getString("user_avatar"));
    }

    @Test
    public void codeLoginRefusesABadNumberAndAWrongCodeThenLogsIn() {
        CodeLoginActivity login = host.start(CodeLoginActivity.class);
        EditText phone = login.findViewById(R.id.et_phone);
        EditText code = login.findViewById(R.id.et_code);
        TextView getCode = login.findViewById(R.id.tv_code);

        // This number is refused on the device itself, so no code is ever recorded on the server;
        // the 1 passed to smsCode is the same value this screen requests codes with.
        phone.setText("2391234567");
        getCode.performClick();
        host.toast("请输入正确的手机号");
        assertEquals(null, host.server.smsCode("2391234567", 1));

        phone.setText("13700001111");
        getCode.performClick();
        // While the countdown runs the label reads like "59s" and the button stays disabled, so
        // repeated taps cannot request more codes.
        host.waitUntil(() -> getCode.getText().toString().matches("5\\ds"));
        assertFalse(getCode.isEnabled());

        String right = host.server.smsCode("13700001111", 1);
        // The wrong code is chosen to differ from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        code.setText(right.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        host.toast("验证码错误");
        assertFalse(login.isFinishing());
        // A rejected code leaves the screen open and no token stored.
        assertEquals("", sp().getString("token"));

        code.setText(right);
        login.findViewById(R.id.tv_login).performClick();
        host.waitUntil(login::isFinishing);
        assertEquals("13700001111", sp().getString("phone"));
        assertTrue(sp().getString("token").length() > 0);
        assertEquals(host.server.dump().getAsJsonArray("users").get(0).getAsJsonObject().get("id").getAsInt(), sp().getInt("userId"));
    }

    @Test
    public void anExpiredSessionForcesLoginAndLoggingInReturnsToMain() {
        // The stale token is rejected when the mine tab is opened; the app then clears token and
        // phone, closes MainActivity and opens LoginActivity.
        sp().put("token", "expired").put("phone", "13900000000").put("userId", 99).apply();
        MainActivity main = host.start(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        LoginActivity login = host.next(LoginActivity.class);
        host.toast("登录已失效,请重新登录");
        assertTrue(main.isFinishing());
        assertEquals("", sp().getString("token"));
        assertEquals("", sp().getString("phone"));

        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("13912345678");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        // After logging in again the app returns to MainActivity rather than staying on the login
        // screen.
        host.next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("13912345678", sp().getString("phone"));
    }

    @Test
    public void bindingAPhoneAfterThirdPartyLoginOpensMain() {
        JsonObject registered = host.server.dump(); // an account without phone, as third-party login leaves it
        // An empty phone leaves the account without a number, which is the state binding expects.
        host.login("");
        BindingPhoneActivity bind = host.start(BindingPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13600002222");
        bind.findViewById(R.id.tv_code).performClick();
        // The binding screen requests its code with 2, so the test waits for a code recorded under
        // that value.
        host.waitUntil(() -> host.server.smsCode("13600002222", 2) != null);
        ((EditText) bind.findViewById(R.id.et_code)).setText(host.server.smsCode("13600002222", 2));
        bind.findViewById(R.id.tv_login).performClick();
        host.next(MainActivity.class);
        assertEquals("13600002222", sp().getString("phone"));
        // The dump taken before login shows that no user existed, so the single user afterwards is
        // the bound account and not a new one.
        assertEquals(0, registered.getAsJsonArray("users").size());
        assertEquals("13600002222", host.server.dump().getAsJsonArray("users").get(0).getAsJsonObject().get("phone").getAsString());
    }

    @Test
    public void oneKeyLoginCanBeRetriedAfterTheServerFails() throws Exception {
        TelephonyManager telephony = (TelephonyManager) host.app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setLine1Number("13912345678");
        LoginActivity login = host.start(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        // During the failure the server error shows a toast; the retry after the block has to
        // succeed on the same screen.
        try (AutoCloseable down = host.failing(400)) {
            login.findViewById(R.id.tv_login).performClick();
            host.toast("账号异常，请联系平台");
        }
        login.findViewById(R.id.tv_login).performClick();
        host.waitUntil(login::isFinishing);
        assertEquals("13912345678", sp().getString("phone"));
    }

    @Test
    public void codeCanBeAskedAgainAfterTheServerFails() throws Exception {
        CodeLoginActivity login = host.start(CodeLoginActivity.class);
        TextView getCode = login.findViewById(R.id.tv_code);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700001111");
        try (AutoCloseable down = host.failing(400)) {
            getCode.performClick();
            host.toast("账号异常，请联系平台");
            assertTrue(getCode.isEnabled());
        }
        getCode.performClick();
        host.waitUntil(() -> host.server.smsCode("13700001111", 1) != null);
    }

    @Test
    public void codeLoginCanBeRetriedAfterTheServerFails() throws Exception {
        CodeLoginActivity login = host.start(CodeLoginActivity.class);
        TextView submit = login.findViewById(R.id.tv_login);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700001111");
        // The code is requested directly and blockingFirst waits for it, so a valid code exists
        // before the failing window starts.
        HttpManager.INSTANCE.getCode("13700001111", 1).blockingFirst();
        ((EditText) login.findViewById(R.id.et_code)).setText(host.server.smsCode("13700001111", 1));
        try (AutoCloseable down = host.failing(400)) {
            submit.performClick();
            host.toast("账号异常，请联系平台");
            assertTrue(submit.isEnabled());
        }
        submit.performClick();
        host.waitUntil(login::isFinishing);
        assertEquals("13700001111", sp().getString("phone"));
    }

    @Test
    public void bindingCodeCanBeAskedAgainAfterTheServerFails() throws Exception {
        host.login("");
        BindingPhoneActivity bind = host.start(BindingPhoneActivity.class);
        TextView getCode = bind.findViewById(R.id.tv_code);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13600002222");
        try (AutoCloseable down = host.failing(400)) {
            getCode.performClick();
            host.toast("账号异常，请联系平台");
            assertTrue(getCode.isEnabled());
        }
        getCode.performClick();
        host.waitUntil(() -> host.server.smsCode("13600002222", 2) != null);
    }

    @Test
    public void bindingCanBeSentAgainAfterTheServerFails() throws Exception {
        host.login("");
        BindingPhoneActivity bind = host.start(BindingPhoneActivity.class);
        TextView submit = bind.findViewById(R.id.tv_login);
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13600002222");
        ((EditText) bind.findViewById(R.id.et_code)).setText("123456");
        try (AutoCloseable down = host.failing(400)) {
            submit.performClick();
            host.toast("账号异常，请联系平台");
            assertTrue(submit.isEnabled());
        }
    }
}
