/*
 * Robolectric tests of app start-up: the consent dialog, first registration, the guide pager, the
 * splash ad, and recovery when the server fails. Which path the splash takes depends on values
 * stored in SPUtils. Without isAgree it shows the consent dialog. With isAgree but no userId it
 * registers and goes to GuideActivity, even if registration fails. With both it shows the ad, if
 * there is one, and goes to MainActivity. Host launches the app and follows each started activity,
 * and host.server lets the tests seed and dump the server's data.
 */
package com.garbenor.laidian.ui;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.ui.account.GuideActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Host host = new Host();

    /**
     * Finds the consent dialog by its fragment tag "rule"; the activity passed in must be a
     * SplashActivity or the cast fails.
     */
    private DialogFragment consent(Activity splash) {
        return (DialogFragment) ((SplashActivity) splash).getSupportFragmentManager().findFragmentByTag("rule");
    }

    /**
     * The page content travels inline as HTML in the url extra, with the title as its heading; the
     * OK button must finish the page.
     */
    private void read(String title) {
        H5Activity page = host.next(H5Activity.class);
        assertEquals(title, page.getIntent().getStringExtra("title"));
        assertTrue(page.getIntent().getStringExtra("url").contains("<h3>" + title + "</h3>"));
        page.findViewById(R.id.btn_ok).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void firstStartAsksConsentRegistersAndGuidesToMain() {
        Activity splash = host.launch();
        DialogFragment consent = consent(splash);
        assertTrue(consent.getDialog().isShowing());
        TextView msg = consent.getDialog().findViewById(R.id.tv_msg);
        ClickableSpan[] links = ((Spanned) msg.getText()).getSpans(0, msg.length(), ClickableSpan.class);
        // The message carries two links; links[1] is the user agreement.
        assertEquals(2, links.length);

        View ok = consent.getDialog().findViewById(R.id.tv_ok);
        // Accepting before reading is refused with a toast and opens the privacy policy instead;
        // the agreement is then opened through its link.
        ok.performClick();
        host.toast("请阅读并同意隐私政策");
        read("隐私政策");
        links[1].onClick(msg);
        read("用户协议");

        // The second OK is accepted, registers with the server and moves on to the guide.
        ok.performClick();
        GuideActivity guide = host.next(GuideActivity.class);
        int userId = SPUtils.Companion.instance().getInt("userId");
        // Exactly one user must be created, and its id and token must match what the app stored;
        // phoneIMEI is the device's Android ID.
        JsonArray users = host.server.dump().getAsJsonArray("users");
        assertEquals(1, users.size());
        JsonObject user = users.get(0).getAsJsonObject();
        assertEquals(user.get("id").getAsInt(), userId);
        assertEquals(user.get("token").getAsString(), SPUtils.Companion.instance().getString("token"));
        assertEquals(Host.ANDROID_ID, user.get("phoneIMEI").getAsString());

        ViewPager pager = guide.findViewById(R.id.mViewPager);
        View action = guide.findViewById(R.id.btn_action);
        // The action button stays hidden until the pager reaches item 2, its third page.
        assertFalse(action.isShown());
        pager.setCurrentItem(2);
        assertTrue(action.isShown());
        action.performClick();
        host.next(MainActivity.class);
    }

    @Test
    public void declinedConsentClosesTheApp() {
        Activity splash = host.launch();
        // Declining closes the splash without storing consent.
        consent(splash).getDialog().findViewById(R.id.tv_cancel).performClick();
        host.waitUntil(splash::isFinishing);
        assertFalse(SPUtils.Companion.instance().getBoolean("isAgree"));
    }

    @Test
    public void laterStartShowsTheSplashAdThenMain() {
        // A stored userId marks the app as already registered, so start-up skips registration and
        // shows the ad.
        SPUtils.Companion.instance().put("isAgree", true).put("userId", 3).apply();
        Activity splash = host.launch();
        TextView skip = splash.findViewById(R.id.tv_skip);
        host.waitUntil(skip::isShown);
        assertTrue(skip.getText().toString().endsWith("跳过"));
        host.next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartWithoutAdOpensMainAtOnce() {
        // With an empty banner list there is no ad to show, so MainActivity opens and the skip
        // label never appears.
        host.server.seed().add("banners", new JsonArray());
        SPUtils.Companion.instance().put("isAgree", true).put("userId", 3).apply();
        Activity splash = host.launch();
        host.next(MainActivity.class);
        assertFalse(((TextView) splash.findViewById(R.id.tv_skip)).isShown());
    }

    @Test
    public void aFailedRegistrationStillGuidesOn() throws Exception {
        SPUtils.Companion.instance().put("isAgree", true).apply();
        // failing(500) makes the server return errors only until the block closes; the splash must
        // still finish and hand over to the guide.
        try (AutoCloseable down = host.failing(500)) {
            Activity splash = host.launch();
            host.waitUntil(splash::isFinishing);
        }
        host.next(GuideActivity.class);
    }

    @Test
    public void laterStartWhoseAdFailsOpensMain() throws Exception {
        SPUtils.Companion.instance().put("isAgree", true).put("userId", 3).apply();
        // An ad request that fails must not block start-up either.
        try (AutoCloseable down = host.failing(500)) {
            Activity splash = host.launch();
            host.waitUntil(splash::isFinishing);
        }
        host.next(MainActivity.class);
    }
}
