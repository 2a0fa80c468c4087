/*
 * Robolectric tests that drive the incoming-call service through simulated telephony state changes
 * and check what it does in response: the floating call window, the video it plays, the answer,
 * hang-up and shield controls, and the lock-screen video activity it starts when the screen turns
 * on. The Telecom shadow routes answering and ending a call back into phone(), so the window's
 * buttons change the same call state that a ring does. setUp allows overlays, records every media
 * source into played and inserts two contacts. Each test then adds its own video or style rows,
 * starts the service and rings with phone(). tearDown dismisses the "call" float so that a window
 * left open by one test does not carry over into the next.
 */
package com.garbenor.laidian.service;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.AllCallVideoEntity;
import com.garbenor.laidian.db.entity.CallVideoEntity;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.db.entity.ToTelegramEntity;
import com.garbenor.laidian.db.entity.WallPaperEntity;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.ui.TestActivity;
import com.garbenor.laidian.ui.mine.MineTest;
import com.garbenor.laidian.wallpaper.WallPaperActivity;
import com.garbenor.laidian.wallpaper.WallPaperSurfaceView;
import com.lzf.easyfloat.EasyFloat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering Telecom here makes the service's TelecomManager answer and end calls land in the
 * shadow below instead of doing nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallServiceTest.Telecom.class)
public class CallServiceTest {
    @Rule
    public final Host host = new Host();

    /**
     * Both numbers are inserted as contacts in setUp, so a ring from either one finds a stored
     * contact name.
     */
    private static final String ZHANG = "13800138000";
    private static final String LI = "13912345678";
    /**
     * Every DataSource given to a shadow MediaPlayer, appended by the provider set in setUp;
     * playing() reads the last entry and the lock-screen tests wait for an entry to appear.
     */
    private final List<DataSource> played = new ArrayList<>();
    private LaiDianDatabase db;

    /** The phone's telecom service: answering takes the ringing call off the hook, ending it hangs up. */
    @Implements(TelecomManager.class)
    public static class Telecom extends ShadowTelecomManager {
        /**
         * Moves the phone to OFFHOOK, so clicking the window's answer control shows up as
         * TelephonyManager.getCallState() == OFFHOOK, as the answer test checks.
         */
        @Implementation
        protected void acceptRingingCall() {
            phone(TelephonyManager.CALL_STATE_OFFHOOK, null);
        }

        /**
         * Reports success and goes IDLE, the same state the tests set when the caller hangs up, so
         * both ways of ending a call reach the service identically.
         */
        @Implementation
        public boolean endCall() {
            phone(TelephonyManager.CALL_STATE_IDLE, null);
            return true;
        }
    }

    /**
     * Sets the state on the application's shadow TelephonyManager, which is how the running
     * service sees rings and hang-ups here; the number is passed only for RINGING and is null
     * otherwise.
     */
    private static void phone(int state, String number) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setCallState(state, number);
    }

    @Before
    public void setUp() {
        // Overlay checks pass, so EasyFloat is allowed to show the floating call window.
        ShadowSettings.setCanDrawOverlays(true);
        // MediaInfo(1000, 0) gives each source a 1000 ms duration and no preparation delay, so
        // players prepare at once instead of stalling on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Inserts the two test numbers as contacts with names, which the call window shows as its
        // title.
        db = LaiDianDatabase.getInstance(host.app);
        db.getContactPhoneDao().insertContact(Arrays.asList(
                new SubmitAddressbookBean("张三", ZHANG, false, "", 2, 1),
                new SubmitAddressbookBean("李四", LI, false, "", 2, 2)));
    }

    @After
    public void tearDown() {
        // The call window is an app-level float tagged "call"; it outlives the service, so it is
        // closed here explicitly.
        EasyFloat.dismissAppFloat("call");
    }

    private CallService startService() {
        // Creates the service and delivers one start command (flags 0, startId 1), which is what
        // lets it begin listening for call states.
        return Robolectric.buildService(CallService.class).create().startCommand(0, 1).get();
    }

    /** Rings with this number and returns the call window it brings up. */
    private View ring(String number) {
        // The wait is needed because the window appears asynchronously after the state change. Its
        // root view is returned so that later findViewById calls stay within this one window.
        phone(TelephonyManager.CALL_STATE_RINGING, number);
        host.waitUntil(() -> host.view(R.id.tv_phone_num) != null);
        return host.view(R.id.tv_phone_num).getRootView();
    }

    /** The video the call window plays once the display gives its surface one. */
    private DataSource playing(View window) {
        // The video view is the parent's last child; the cast fails if some other view was added
        // after it.
        ViewGroup parent = window.findViewById(R.id.rl_call_video_parent);
        CallPhoneSurfaceView video = (CallPhoneSurfaceView) parent.getChildAt(parent.getChildCount() - 1);
        // The fake holder never fires callbacks by itself, so surfaceCreated is called by hand;
        // the list is copied because a callback may register or remove callbacks while it runs.
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // Throws IndexOutOfBoundsException if nothing was played, which makes a missing video fail
        // the test loudly.
        return played.get(played.size() - 1);
    }

    /** The CallService start among the services the app started, or null. */
    private Intent startedCallService() {
        // getNextStartedService removes each intent it returns, so intents for other services are
        // discarded along the way and a second call will not see the same CallService start again;
        // null means the queue ran out.
        for (Intent i; (i = shadowOf(host.app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(CallService.class.getName())) return i;
        }
        return null;
    }

    private String text(View window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainScreenStartsTheServiceInTheForegroundOncePhonePermissionsAreGranted() {
        // Without phone-state permission the main screen must not start the service; after
        // granting, a pause/resume cycle makes it check again.
        host.deny(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(startedCallService());

        shadowOf(host.app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.pause().resume();
        Intent started = startedCallService();
        assertNotNull(started);
        // The service is built from the intent MainActivity actually sent, then checked for
        // foreground id 10 and its notification text.
        CallService service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(10, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("来电达人强力守护您的来电秀", shadowOf(notification).getContentText());
    }

    @Test
    public void aRingingContactShowsItsVideoNameAndRegionAndTheAnswerControlAnswers() {
        // A per-contact video row for this number is what the window is expected to play when the
        // number rings.
        db.getCallVideoDao().insertCallVideo(new CallVideoEntity("/videos/zhang.mp4", ZHANG, "", "张三", CallVideoEntity.CALL_VIDEO_TYPE));
        startService();

        View window = ring(ZHANG);
        // The number is shown in groups of 3, 4 and 4 digits; the region text is expected to name
        // the city for this prefix.
        assertEquals("138 0013 8000", text(window, R.id.tv_phone_num));
        assertEquals("张三", text(window, R.id.mTitleTv));
        assertTrue(text(window, R.id.mPhoneAddressTv), text(window, R.id.mPhoneAddressTv).contains("北京"));
        assertEquals(DataSource.toDataSource("/videos/zhang.mp4"), playing(window));

        // Answering goes through the Telecom shadow's acceptRingingCall, so OFFHOOK proves the
        // service called TelecomManager, and the window closes afterwards.
        window.findViewById(R.id.sdv_call_phone).performClick();
        assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, host.app.getSystemService(TelephonyManager.class).getCallState());
        assertNull(host.view(R.id.tv_phone_num));
    }

    @Test
    public void theShieldButtonTellsTheServerAndHangingUpEitherSideClosesTheWindow() {
        // A login is needed so that shielding has a server user whose shieldPhones can be read
        // back.
        int userId = host.login("13700001111");
        // The all-calls video gives the window something to play for a caller who has no
        // per-contact video.
        db.getAllCallVideoDao().insertAllCallVideo(new AllCallVideoEntity("/videos/all.mp4", 1));
        startService();

        View window = ring(LI);
        window.findViewById(R.id.btn_setting_income).performClick();
        assertEquals("此号码将不再显示来电秀！", ShadowToast.getTextOfLatestToast());
        // The toast appears at once, but the server update is asynchronous, hence the wait.
        host.waitUntil(() -> host.user(userId).get("shieldPhones").toString().contains(LI));
        // Covers the hang-up button; the second ring below covers the caller hanging up.
        window.findViewById(R.id.sdv_hang_down_phone).performClick();
        assertEquals(TelephonyManager.CALL_STATE_IDLE, host.app.getSystemService(TelephonyManager.class).getCallState());
        assertNull(host.view(R.id.tv_phone_num));

        ring(LI);
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        assertNull(host.view(R.id.tv_phone_num));
    }

    @Test
    public void aCallersOutgoingShowIsFetchedWhenItRingsAndShownNextTimeUntilShielded() {
        MineTest.login(host, ZHANG); // 张三, among this phone's contacts, sets 去电秀 for all his contacts
        // blockingFirst makes the setting reach the server before the test switches to the
        // receiving user.
        HttpManager.INSTANCE.settingCallUserSet(1, 2, 2, 1, "").blockingFirst();
        int me = MineTest.login(host, "13700001111").get("id").getAsInt();
        startService();

        // With no local video for the caller, this first ring fetches the caller's outgoing show
        // into the ToTelegram table and shows no window.
        phone(TelephonyManager.CALL_STATE_RINGING, ZHANG);
        host.waitUntil(() -> db.getToTelegramDao().getToTelegram(ZHANG) != null);
        assertNull(host.view(R.id.tv_phone_num));
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        String video = db.getToTelegramDao().getToTelegram(ZHANG).getVideoUrl();
        // The stored URL must point to a downloaded, non-empty local file, not to a remote
        // address.
        assertTrue(video.endsWith("/video_1.mp4") && new File(video).length() > 0);

        View window = ring(ZHANG);
        assertEquals(DataSource.toDataSource(video), playing(window));
        window.findViewById(R.id.btn_setting_income).performClick();
        // After shielding, a new ring from the same number brings up no window even after a full
        // second.
        host.waitUntil(() -> host.user(me).get("shieldPhones").toString().contains(ZHANG));
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        phone(TelephonyManager.CALL_STATE_RINGING, ZHANG);
        host.run(Duration.ofSeconds(1));
        assertNull(host.view(R.id.tv_phone_num));
    }

    @Test
    public void theVideoIsTheContactsThenAllCallsThenTheNumbersOwnThenNone() {
        db.getToTelegramDao().insertToTelegram(new ToTelegramEntity(ZHANG, "/videos/own.mp4", "张三", false));
        db.getAllCallVideoDao().insertAllCallVideo(new AllCallVideoEntity("/videos/all.mp4", 1));
        db.getCallVideoDao().insertCallVideo(new CallVideoEntity("/videos/zhang.mp4", ZHANG, "", "张三", 1));
        startService();

        assertEquals(DataSource.toDataSource("/videos/zhang.mp4"), playing(ring(ZHANG)));
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        db.getCallVideoDao().updateCallVideo(null, ZHANG, "", "张三");
        assertEquals(DataSource.toDataSource("/videos/all.mp4"), playing(ring(ZHANG)));
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        db.getAllCallVideoDao().updateAllCallVideo(null, 1);
        assertEquals(DataSource.toDataSource("/videos/own.mp4"), playing(ring(ZHANG)));
        phone(TelephonyManager.CALL_STATE_IDLE, null);

        // Shielded, the number's own video is not shown: the next call window is the other caller's.
        db.getToTelegramDao().setIsShield(true, ZHANG);
        db.getToTelegramDao().insertToTelegram(new ToTelegramEntity(LI, "/videos/li.mp4", "李四", false));
        // No window appears for this ring, so the state goes back to IDLE without waiting for one.
        phone(TelephonyManager.CALL_STATE_RINGING, ZHANG);
        phone(TelephonyManager.CALL_STATE_IDLE, null);
        // ring() waits for any call window; finding the second number in it shows that the first
        // number's ring produced none.
        assertEquals("139 1234 5678", text(ring(LI), R.id.tv_phone_num));
    }

    @Test
    public void theAnswerModeChoosesTheCallLayout() {
        // An all-calls video is needed for a window to appear at all; the avatar row makes the
        // avatar frame visible.
        db.getAllCallVideoDao().insertAllCallVideo(new AllCallVideoEntity("/videos/all.mp4", 1));
        db.getIndividuationAvatarStyleDao().insertIndividuationAvatar(new IndividuationAvatarStyleEntity("http://127.0.0.1/box.png", 3));
        startService();

        View window = ring(ZHANG);
        // With no hang-mode row the default layout with the separate answer button is used.
        assertTrue(window.findViewById(R.id.sdv_call_phone).isShown());
        assertTrue(window.findViewById(R.id.sdv_individuation_avatar_box).isShown());
        phone(TelephonyManager.CALL_STATE_IDLE, null);

        // Hang mode "2" swaps in a wave-style layout that has no answer button.
        db.getIndividuationHangModeStyleDao().insertIndividuationHangMode(new IndividuationHangModeStyleEntity("2"));
        window = ring(ZHANG);
        assertNotNull(window.findViewById(R.id.mWaveClickView2));
        assertNull(window.findViewById(R.id.sdv_call_phone));
        phone(TelephonyManager.CALL_STATE_IDLE, null);

        // Hang mode "3" gives another layout, with the other wave view and a press-to-hang-up
        // control.
        db.getIndividuationHangModeStyleDao().updateHangMode("3");
        window = ring(ZHANG);
        assertNotNull(window.findViewById(R.id.mWaveClickView1));
        assertNotNull(window.findViewById(R.id.mPressHangUp2Sdv));
    }

    @Test
    public void turningTheScreenOnPlaysTheLockScreenVideoOverTheKeyguard() {
        db.getWallPaperDao().insertWallPaper(new WallPaperEntity("/videos/lock.mp4", 1));
        startService();

        // Screen off and then on is the sequence that starts WallPaperActivity over the keyguard.
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        WallPaperActivity wallPaper = host.next(WallPaperActivity.class);
        WallPaperSurfaceView video = wallPaper.findViewById(R.id.mWallPaperSurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        // Playback starts asynchronously after the surface exists, so the test waits for the
        // source to show up in played.
        host.waitUntil(() -> played.contains(DataSource.toDataSource("/videos/lock.mp4")));

        TextView sound = wallPaper.findViewById(R.id.mSetVolumeTv);
        // The sound toggle stores IS_VOLUME as true and changes the label to the mute wording.
        sound.performClick();
        assertTrue(SPUtils.Companion.instance().getBoolean(WallPaperActivity.IS_VOLUME));
        assertEquals("设置静音\uD83D\uDD07", sound.getText().toString());
    }

    @Test
    public void theLockScreenVideoPlaysAgainWhenTheScreenGoesOffAndOnWhileItIsUp() {
        db.getWallPaperDao().insertWallPaper(new WallPaperEntity("/videos/lock.mp4", 1));
        startService();
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        WallPaperSurfaceView video = host.next(WallPaperActivity.class).findViewById(R.id.mWallPaperSurfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(video)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        host.waitUntil(() -> played.contains(DataSource.toDataSource("/videos/lock.mp4")));
        // Clearing played makes the wait below pass only on a new playback, not on the first one.
        played.clear();

        // Destroying and recreating the surface, as a screen off/on cycle does while the activity
        // stays up, must start the video again.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceDestroyed(holder);
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
        host.waitUntil(() -> played.contains(DataSource.toDataSource("/videos/lock.mp4")));
    }

    @Test
    public void theTestScreenShowsTwoWaveViews() {
        // Both wave views used by the hang modes are shown side by side on the test screen.
        TestActivity test = host.start(TestActivity.class);
        assertTrue(test.findViewById(R.id.mWaveClickView1).isShown());
        assertTrue(test.findViewById(R.id.mWaveClickView2).isShown());
    }
}
