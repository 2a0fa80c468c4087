package com.garbenor.laidian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.server.ApiServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device the app runs on, as a phone would give it: the API server stand-in on this machine, an
 * android_id, and the permissions the user grants. Also drives the main looper and the activities the
 * app starts.
 */
public class Host extends ExternalResource {
    public static final String ANDROID_ID = "9774d56d682e549c";
    public ApiServer server;
    public Application app;

    @Override
    protected void before() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("laidian.api", server.apiUrl());
        System.setProperty("laidian.bucket", server.bucketUrl());
        app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, ANDROID_ID);
        // A device answers Settings.System's android_id from Settings.Secure.
        Settings.System.putString(resolver, "android_id", ANDROID_ID);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // A new start of the app: no database is left open from an earlier one.
        Field database = LaiDianDatabase.class.getDeclaredField("instance");
        database.setAccessible(true);
        if (database.get(null) != null) ((LaiDianDatabase) database.get(null)).close();
        database.set(null, null);
        // Nor a player from an earlier main screen, nor a forced login's hold on its resume.
        Constant.IS_VOLUME_RESUME = true;
        for (String name : new String[] {"mPreloadManager", "mCoverVideoView", "mProgressBar", "isPlaying"}) {
            Field f = VideoPlayerManager.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("isPlaying") ? false : null);
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Points the app at a server on this machine that answers every API request with this error code, as
     * the backend does when it fails; closing the result points the app back at the stand-in.
     */
    public AutoCloseable failing(int code) throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = ("{\"code\":" + code + ",\"msg\":\"服务器错误\",\"data\":null}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        System.setProperty("laidian.api", "http://127.0.0.1:" + failing.getAddress().getPort() + "/api/");
        return () -> {
            System.setProperty("laidian.api", server.apiUrl());
            failing.stop(0);
        };
    }

    /** The user denies these permissions. */
    public void deny(String... permissions) {
        shadowOf(app).denyPermissions(permissions);
    }

    /** Registers a user through the server and logs in as the login screens do; returns its id. */
    public int login(String phone) {
        JsonObject user = HttpManager.INSTANCE.loginByAppStart("m", ANDROID_ID, "").blockingFirst().getData();
        int id = user.get("id").getAsInt();
        SPUtils.Companion.instance().put("token", user.get("token").getAsString()).put("userId", id)
                .put("phone", phone).apply();
        return id;
    }

    /** The shown view with this id in the app's windows (activities, dialogs, popups, overlays), latest first. */
    public View view(int id) {
        List<View> roots = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    /** Waits for this activity to start one for a result that matches (other starts are passed over); that start. */
    public ShadowActivity.IntentForResult startedForResult(Activity activity, Predicate<ShadowActivity.IntentForResult> match) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitUntil(() -> {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (match.test(r)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to toast this text. */
    public void toast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the view with this id to show and clicks it. */
    public View click(int id) {
        waitUntil(() -> view(id) != null);
        View view = view(id);
        view.performClick();
        return view;
    }

    /** Waits for the text view with this id to show and gives its text. */
    public String text(int id) {
        waitUntil(() -> view(id) != null);
        return ((TextView) view(id)).getText().toString();
    }

    /** The server's state of the user with this id. */
    public JsonObject user(int id) {
        for (JsonElement u : server.dump().getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsInt() == id) return u.getAsJsonObject();
        }
        throw new AssertionError("no user " + id);
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most a minute of its time). */
    public void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 600; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) fail("condition not met");
    }

    /** Runs the main looper for the given time of its clock. */
    public void run(Duration time) {
        for (long i = time.toMillis() / 100; i > 0; i--) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the app as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent(app, cls));
    }

    public <A extends Activity> A start(Class<A> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the app to start an activity of this class (other intents are passed over) and starts it. */
    public <A extends Activity> A next(Class<A> cls) {
        return start(cls, started(i -> new ComponentName(app, cls).equals(i.getComponent())));
    }

    /** Waits for the app to start an activity whose intent matches (other intents are passed over); that intent. */
    public Intent started(Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }
}
