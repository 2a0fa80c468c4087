/*
 * Robolectric tests of the settings screen and the screens it opens, against the Host rule's test
 * server, reusing MineTest.login and MineTest.popup. settings() logs in, starts MainActivity, goes
 * through the mine tab into SettingActivity and keeps main so the logout tests can check that it
 * finishes. row finds a settings entry by its label. The tests cover the cache size and clearing
 * with files made by write, the version check against the server's versions seed (newestVersion
 * edits it before the screen opens), the APK download and install, the agreement pages, logout,
 * and account cancellation by SMS code.
 */
package com.garbenor.laidian.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.download.DownloadLibrary;
import com.android.download.service.DownloadService;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.ui.H5Activity;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.ui.account.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sinata.xldutils.utils.SPUtils;

import static com.garbenor.laidian.ui.mine.MineTest.popup;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final String PHONE = "13800005678";

    @Rule
    public final Host host = new Host();

    /**
     * Set only by settings(); tests that start SettingActivity directly leave it null.
     */
    private MainActivity main;

    /** Settings, opened from the mine tab of a logged-in user. */
    private SettingActivity settings() {
        MineTest.login(host, PHONE);
        main = host.start(MainActivity.class);
        main.findViewById(R.id.tv_mine).performClick();
        // The wait covers the mine tab being built after the click, before its setting entry
        // exists.
        host.waitUntil(() -> main.findViewById(R.id.tv_setting) != null);
        main.findViewById(R.id.tv_setting).performClick();
        return host.next(SettingActivity.class);
    }

    /** The settings row showing this text. */
    private View row(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        // The label TextView may not be clickable itself; then its direct parent is taken as the
        // row. found.get(0) throws when no view shows the text.
        return v.hasOnClickListeners() ? v : (View) v.getParent();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void write(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The file is filled with size zero bytes, so only its length counts toward the cache
            // size.
            out.write(new byte[size]);
        }
    }

    private void newestVersion(String name) {
        JsonArray versions = host.server.seed().getAsJsonArray("versions");
        // Sets the versions field of the last entry of the seed's versions array.
        versions.get(versions.size() - 1).getAsJsonObject().addProperty("versions", name);
    }

    /** Enters the code and confirms the cancellation in the popup. */
    private void confirm(AccountLogoutCodeActivity code, String entered) {
        ((EditText) code.findViewById(R.id.etn_code)).setText(entered);
        code.findViewById(R.id.btn_sure_logout_account).performClick();
        // The code must be entered before the button press, because the popup answer sends what
        // the field holds then.
        popup(host).getContentView().findViewById(R.id.tv_cancel).performClick();
    }

    @Test
    public void settingsShowTheVersionNameAndTheCacheSize() throws IOException {
        write(new File(host.app.getCacheDir(), "pictures"), "a", 300 * 1024);
        // The internal picture folder and the external cache dir add up to 300 + 212 = 512 KiB,
        // shown as "512.00 KB".
        write(host.app.getExternalCacheDir(), "b", 212 * 1024);
        // Opened on its own: the home feed behind the mine tab would cache videos meanwhile.
        SettingActivity settings = host.start(SettingActivity.class);
        assertEquals("1.0.0", text(settings, R.id.tv_version_code));
        assertEquals("512.00 KB", text(settings, R.id.tv_clear_cache));
    }

    @Test
    public void clearingTheCacheEmptiesItsFolders() throws IOException {
        write(new File(host.app.getCacheDir(), "pictures"), "a", 3000);
        write(host.app.getExternalCacheDir(), "b", 3000);
        SettingActivity settings = host.start(SettingActivity.class);
        row(settings, "清理缓存").performClick();
        host.toast("清理成功");
        // Clearing removes the pictures subfolder as well, not only its file, since the cache dir
        // ends up with no entries.
        assertEquals("0.00 KB", text(settings, R.id.tv_clear_cache));
        assertEquals(0, host.app.getCacheDir().listFiles().length);
        assertEquals(0, host.app.getExternalCacheDir().listFiles().length);
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws IOException {
        // The app keeps the storage folder it found at its first start in this process: the phone's storage stays there.
        ShadowEnvironment.setExternalStorageDirectory(new File(DownloadLibrary.APK_PATH).getParentFile().getParentFile().toPath());
        SettingActivity settings = settings();
        row(settings, "检查更新").performClick();
        PopupWindow update = popup(host);
        JsonObject newest = host.server.seed().getAsJsonArray("versions").get(0).getAsJsonObject();
        assertEquals("1.0.1", ((TextView) update.getContentView().findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(newest.get("mark").getAsString(),
                ((TextView) update.getContentView().findViewById(R.id.tv_update_introduce)).getText().toString());

        update.getContentView().findViewById(R.id.btn_update).performClick();
        Intent[] started = new Intent[1];
        host.waitUntil(() -> {
            // Drains every service started so far and keeps the last DownloadService intent,
            // because other services may start in the same span.
            for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null; ) {
                if (DownloadService.class.getName().equals(i.getComponent().getClassName())) started[0] = i;
            }
            return started[0] != null;
        });
        Intent download = started[0];
        assertEquals(3, download.getIntExtra("type", 0));
        assertEquals(newest.get("url").getAsString(), download.getStringExtra("url"));

        // The phone runs the service; once the APK is down, Android asks to allow installs from this app.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // Request code 9999 is the app's request to allow installs from unknown sources; answering
        // RESULT_OK lets it go on to the install.
        ShadowActivity.IntentForResult allow = host.startedForResult(settings, r -> r.requestCode == 9999);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, allow.intent.getAction());
        shadowOf(settings).receiveResult(allow.intent, Activity.RESULT_OK, null);

        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.garbenor.laidian.fileprovider", install.getData().getAuthority());
        assertEquals("/laidian/apk/laidian-1.0.1.apk", install.getData().getPath());
        try (InputStream served = new URL(newest.get("url").getAsString()).openStream()) {
            // The downloaded APK must equal, byte for byte, what the server serves at the
            // version's url.
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(DownloadLibrary.APK_PATH, "laidian-1.0.1.apk").toPath()));
        }
    }

    @Test
    public void theSameVersionIsNewestAndTheButtonWorksAgain() {
        newestVersion("1.0.0");
        SettingActivity settings = settings();
        // A second round checks that the button still opens the newest-version popup after the
        // first one was closed.
        for (int i = 0; i < 2; i++) {
            row(settings, "检查更新").performClick();
            PopupWindow newest = popup(host);
            assertTrue(newest.getContentView().findViewById(R.id.tv_sure).isShown());
            newest.getContentView().findViewById(R.id.tv_sure).performClick();
            assertFalse(newest.isShowing());
        }
    }

    @Test
    public void agreementPagesShowTheServersHtml() {
        SettingActivity settings = settings();
        for (String title : Arrays.asList("用户协议", "隐私政策", "关于我们")) {
            row(settings, title).performClick();
            H5Activity page = host.next(H5Activity.class);
            assertEquals(title, page.getIntent().getStringExtra("title"));
            // The url extra carries the page's HTML itself, with the title as a heading.
            assertTrue(page.getIntent().getStringExtra("url").contains("<h3>" + title + "</h3>"));
        }
    }

    @Test
    public void loggingOutAsksThenLogsOutOnTheServerAndOpensLogin() {
        SettingActivity settings = settings();
        String token = SPUtils.Companion.instance().getString("token");
        row(settings, "退出登录").performClick();
        // deny_btn is the popup button that goes ahead with the logout.
        popup(host).getContentView().findViewById(R.id.deny_btn).performClick();
        host.next(LoginActivity.class);
        JsonObject user = host.server.dump().getAsJsonArray("users").get(0).getAsJsonObject();
        // A new token on the server shows that the logout reached it, not only the local
        // preferences.
        assertFalse(token.equals(user.get("token").getAsString()));
        assertEquals("", SPUtils.Companion.instance().getString("phone"));
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void cancellingTheAccountNeedsTheRightCode() {
        SettingActivity settings = settings();
        row(settings, "注销账号").performClick();
        LogoutAccountActivity notice = host.next(LogoutAccountActivity.class);
        notice.findViewById(R.id.card_sure_logout).performClick();
        popup(host).getContentView().findViewById(R.id.tv_cancel).performClick();

        AccountLogoutCodeActivity code = host.next(AccountLogoutCodeActivity.class);
        TextView getCode = code.findViewById(R.id.tv_getCode);
        // The SMS is requested on opening, and the button then counts down from 50 to 59 seconds
        // while disabled.
        host.waitUntil(() -> text(code, R.id.tv_getCode).matches("5\\d秒后重新获取"));
        assertFalse(getCode.isEnabled());
        String sent = host.server.smsCode(PHONE, 3);

        confirm(code, "");
        host.toast("验证码为空");
        // Chooses a six-digit code that surely differs from the one sent.
        confirm(code, sent.equals("000000") ? "111111" : "000000");
        host.toast("验证码错误");
        // The wrong code leaves the account in place.
        assertEquals(1, host.server.dump().getAsJsonArray("users").size());
        confirm(code, sent);
        host.toast("账户注销成功！");
        host.next(LoginActivity.class);
        assertEquals(0, host.server.dump().getAsJsonArray("users").size());
        assertEquals("", SPUtils.Companion.instance().getString("token"));
        assertEquals("", SPUtils.Companion.instance().getString("phone"));
    }
}
