/*
 * Robolectric tests of the automatic-wallpaper screen and its choice sheet, opened for the first
 * video of a category page. The desktop choice opens the system live-wallpaper chooser for the
 * app's VideoWallpaper, and the engine then plays the local file. The lock-screen choice stores
 * the path in the local database, and the both choice does both. Each choice's type (1, 2 or 3) is
 * checked in the user's server-side settings. setUp grants the call permissions and records every
 * media source handed to a player, so the engine's playback can be matched to the file.
 */
package com.garbenor.laidian.ui.video;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.wallpaper.VideoWallpaper;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallPaperSettingTest {
    @Rule
    public final Host host = new Host();

    /**
     * Appended in order by the media info provider, so the last entry is the most recently
     * prepared source.
     */
    private final List<DataSource> played = new ArrayList<>();
    private int userId;
    private VideoListBean video;

    @Before
    public void setUp() {
        Screens.grantCallPermissions(host);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each source lasts 1000 ms and prepares without delay.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        // Logs in with a number other than Screens.PHONE, so no avatar is stored.
        userId = host.login("13700001111");
        // blockingFirst waits for the first emitted page and takes its first video.
        video = HttpManager.INSTANCE.getVideoList(20, 1, "1", "").blockingFirst().getData().get(0);
    }

    /** The wallpaper screen as the 壁纸 choice opens it for a downloaded video, and its choice sheet. */
    private AutoWallPaperActivity openTheChoiceSheet(String local) {
        // The path stands for the downloaded file; the lock and both tests pass paths no code here
        // creates and check only the stored string.
        Intent intent = new Intent(host.app, AutoWallPaperActivity.class).putExtra("video_list_bean", video).putExtra("video_url", local);
        AutoWallPaperActivity wallPaper = host.start(AutoWallPaperActivity.class, intent);
        // This button opens the choice sheet whose desktop, lock-screen and both entries the tests
        // tap.
        host.click(R.id.mApplicationBtn);
        return wallPaper;
    }

    private JsonObject settings() {
        return host.user(userId).getAsJsonObject("settings");
    }

    /** The chooser the wallpaper screen opened for a result (other starts passed over). */
    private ShadowActivity.IntentForResult chooser(AutoWallPaperActivity wallPaper) {
        // Only a start whose action is ACTION_CHANGE_LIVE_WALLPAPER counts; it must name
        // VideoWallpaper and carry the screen's request code.
        ShadowActivity.IntentForResult found = host.startedForResult(wallPaper,
                r -> WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER.equals(r.intent.getAction()));
        assertEquals(new ComponentName(host.app, VideoWallpaper.class),
                found.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
        assertEquals(AutoWallPaperActivity.AUTO_WALL_PAPER_REQUEST_CODE, found.requestCode);
        return found;
    }

    @Test
    public void theDesktopChoiceOpensTheChooserForTheAppsWallpaperWhoseEnginePlaysTheVideo() {
        Screens.detailList(host);
        host.click(R.id.tv_call_video);
        host.click(R.id.mAutoWallTv);
        AutoWallPaperActivity wallPaper = host.next(AutoWallPaperActivity.class);
        String local = wallPaper.getIntent().getStringExtra("video_url");
        // The file must already exist and be non-empty when the wallpaper screen opens.
        assertTrue(new File(local).length() > 0);
        host.click(R.id.mApplicationBtn);
        host.click(R.id.deskTopWallTv);

        ShadowActivity.IntentForResult chooser = chooser(wallPaper);
        JsonObject set = settings();
        assertEquals(1, set.get("isWallpaperSet").getAsInt());
        assertEquals(1, set.get("wallpaperSetType").getAsInt());
        assertEquals(video.getId(), set.get("wallpaperSetVideoId").getAsInt());
        // The desktop choice alone writes no lock-screen row 1.
        assertNull(LaiDianDatabase.getInstance(host.app).getWallPaperDao().queryWallPaperData(1));
        // Feeding RESULT_OK back to the screen is what shows the success message.
        shadowOf(wallPaper).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("设置成功", host.text(R.id.mMessageContent));

        // A fresh engine with a created surface must play the file the screen received, compared
        // as a DataSource of its absolute path.
        WallpaperService.Engine engine = Robolectric.setupService(VideoWallpaper.class).onCreateEngine();
        engine.onSurfaceCreated(new ShadowSurfaceView.FakeSurfaceHolder());
        assertEquals(DataSource.toDataSource(new File(local).getAbsolutePath()), played.get(played.size() - 1));
    }

    @Test
    public void savingAMadeVideoToTheDeviceAfterTheWallpaperChoiceOnlySavesIt() {
        // Started without waiting for playback, unlike ProduceVideoTest.produce().
        ProduceVideoActivity screen = host.start(ProduceVideoActivity.class, new Intent(host.app, ProduceVideoActivity.class)
                .putExtra("video_bean", video).putExtra("music_id", 5).putExtra("videoCreate", false));
        screen.findViewById(R.id.tv_call_video).performClick();
        host.waitUntil(() -> Screens.settingVideoShows(screen));
        host.click(R.id.mAutoWallTv);
        host.next(AutoWallPaperActivity.class);

        screen.findViewById(R.id.iv_more).performClick();
        host.click(R.id.mLoadLocalIv);
        // Waits for either a success toast or a started activity, so a wrongly started screen ends
        // the wait instead of hanging it.
        host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功")
                || shadowOf(host.app).peekNextStartedActivity() != null);
        // Any activity started here would mean the earlier wallpaper choice ran again after the
        // download.
        assertNull(shadowOf(host.app).peekNextStartedActivity());
    }

    @Test
    public void theLockScreenChoiceStoresTheVideoForTheLockScreen() {
        openTheChoiceSheet("/videos/lock.mp4");
        host.click(R.id.iconLockWallTv);

        assertEquals("设置成功", host.text(R.id.mMessageContent));
        assertEquals(2, settings().get("wallpaperSetType").getAsInt());
        // The row appears later than the message, so the test waits for it before reading the
        // stored path.
        host.waitUntil(() -> LaiDianDatabase.getInstance(host.app).getWallPaperDao().queryWallPaperData(1) != null);
        assertEquals("/videos/lock.mp4", LaiDianDatabase.getInstance(host.app).getWallPaperDao().queryWallPaperData(1).getVideoUrl());
    }

    @Test
    public void theBothChoiceStoresTheLockScreenVideoAndOpensTheChooser() {
        AutoWallPaperActivity wallPaper = openTheChoiceSheet("/videos/both.mp4");
        host.click(R.id.iconAllWall);

        chooser(wallPaper);
        // Type 3 marks the both choice, after the desktop (1) and lock-screen (2) choices.
        assertEquals(3, settings().get("wallpaperSetType").getAsInt());
        host.waitUntil(() -> LaiDianDatabase.getInstance(host.app).getWallPaperDao().queryWallPaperData(1) != null);
        assertEquals("/videos/both.mp4", LaiDianDatabase.getInstance(host.app).getWallPaperDao().queryWallPaperData(1).getVideoUrl());
    }
}
