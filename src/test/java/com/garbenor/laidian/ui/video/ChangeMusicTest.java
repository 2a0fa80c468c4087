/*
 * Drives the music-change screen end to end under Robolectric, against the host's fake server.
 * setUp logs in, makes every shadowed MediaPlayer report DURATION, and records each player that is
 * created. changeMusic() then reaches the screen from the more sheet of a playing detail-list
 * video. The tests cover paging, refresh, keyword search, play and pause of rows, an offline
 * refresh, and release of the player on destroy. They also check that using a music starts
 * ProduceVideoActivity with it applied, logs changeMusic on the server and puts the made video in
 * the bucket. The shared players list is what playing() and the release check search.
 */
package com.garbenor.laidian.ui.video;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.entity.MusicListRespBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.utils.ClickUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.garbenor.laidian.ui.video.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeMusicTest {
    /** How long the host's player says every video and music lasts. */
    static final int DURATION = 12345;
    @Rule
    public final Host host = new Host();
    /**
     * Holds every MediaPlayer created during a test, in creation order, because the create
     * listener in setUp appends to it. Players from earlier screens, such as the detail list's
     * video, stay in it, so lookups must match on data source.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // Logs in before any screen is opened.
        Screens.login(host);
        // Every player reports DURATION ms and no preparation delay, whatever its data source. The
        // duration the screens receive can therefore be compared with the constant.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ClickUtils.INSTANCE.isFastDoubleClick(); // the app's click clock starts with this test
        // Lets the login work settle for one second of host time.
        host.run(Duration.ofSeconds(1));
    }

    /** Opens 换音乐 from the more sheet of the detail list's first video, once it plays. */
    private ActivityController<ChangeMusicActivity> changeMusic() {
        Screens.detailList(host);
        // Waits until some recorded player is playing, so the video has loaded before the more
        // sheet is opened.
        host.waitUntil(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        host.click(R.id.iv_more);
        host.click(R.id.mChangeMusicIv);
        // Takes the intent the app started for ChangeMusicActivity and builds the screen from it
        // by hand. The test then owns the controller and can pause, stop and destroy the screen
        // later.
        Intent open = host.started(i -> new ComponentName(host.app, ChangeMusicActivity.class).equals(i.getComponent()));
        return Robolectric.buildActivity(ChangeMusicActivity.class, open).setup();
    }

    /**
     * Returns the BaseQuickAdapter's backing data list, cast to MusicListRespBean rows. The
     * adapter's type arguments are wildcards, so the cast is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static List<MusicListRespBean> rows(RecyclerView rv) {
        return (List<MusicListRespBean>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    /**
     * True only when one recorded player both has url as its data source and is playing.
     * toDataSource gives a value that compares equal to the source stored in the shadow.
     */
    private boolean playing(String url) {
        DataSource source = DataSource.toDataSource(url);
        return players.stream().anyMatch(p -> source.equals(shadowOf(p).getDataSource()) && p.isPlaying());
    }

    /**
     * Taps the row, then runs one second so the resulting play or pause has settled before the
     * caller asserts.
     */
    private void tap(RecyclerView rv, int row) {
        tapRow(host, rv, row);
        host.run(Duration.ofSeconds(1));
    }

    /**
     * Page 1 holds 20 rows and page 2 adds 5, so a load-more gives 25, and a pull-down goes back
     * to 20.
     */
    @Test
    public void musicListPagesFiltersAndPlaysTheTappedRow() {
        ActivityController<ChangeMusicActivity> controller = changeMusic();
        ChangeMusicActivity screen = controller.get();
        assertEquals(DURATION, ((VideoListBean) screen.getIntent().getParcelableExtra("video_bean")).getDuration());
        RecyclerView rv = screen.findViewById(R.id.mMusicListRv);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        SmartRefreshLayout pages = screen.findViewById(R.id.mSmartRefreshLayout);
        pages.autoLoadMore();
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 25);
        // Waits for the layout to return to idle before tapping, so the tap does not land during
        // the load.
        host.waitUntil(() -> pages.getState() == RefreshState.None);
        // A row of page 2 plays; after a pull-down only page 1 is left, and its rows play.
        tap(rv, 22);
        // Row 22 is on page 2, so this shows that rows loaded by load-more play too.
        host.waitUntil(() -> playing(rows(rv).get(22).url));
        pages.autoRefresh();
        // The refresh replaces the list with page 1 alone, which makes the count 20 again.
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 20 && pages.getState() == RefreshState.None);
        tap(rv, 1);
        host.waitUntil(() -> playing(rows(rv).get(1).url));

        ((EditText) screen.findViewById(R.id.mSearchKeywordEtn)).setText("海");
        screen.findViewById(R.id.mSearchBtn).performClick();
        // The search result is counted as filtered once it has fewer rows than a full page.
        host.waitUntil(() -> rv.getAdapter().getItemCount() < 20);
        assertTrue(rows(rv).size() > 0);
        // Each remaining name must contain the keyword; the name is the failure message.
        for (MusicListRespBean m : rows(rv)) assertTrue(m.name, m.name.contains("海"));

        // The url is kept before tapping because later steps refresh the list and search the
        // players by it.
        String url = rows(rv).get(0).url;
        tap(rv, 0);
        host.waitUntil(() -> playing(url));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        // The row that plays shows its use button and a selected play icon.
        assertTrue(row.findViewById(R.id.mUseBtn).isShown());
        assertTrue(row.findViewById(R.id.mPauseOrPlayerIv).isSelected());
        // A second tap on the playing row pauses it and clears the icon's selection.
        tap(rv, 0);
        assertFalse(playing(url));
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mPauseOrPlayerIv).isSelected());

        // Offline, a pull-down ends and keeps the list.
        host.server.stop();
        pages.autoRefresh();
        host.waitUntil(() -> pages.getState() == RefreshState.None);
        // The failed refresh still ends, and row 0 keeps the url it had before.
        assertEquals(url, rows(rv).get(0).url);
        // Leaving the screen with the music paused releases its player.
        MediaPlayer music = players.stream().filter(p -> DataSource.toDataSource(url).equals(shadowOf(p).getDataSource())).findFirst().get();
        controller.pause().stop().destroy();
        // Destroying the screen takes its music player to the END state, which follows release().
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }

    /**
     * Taps row 0 and then row 2, so row 2 is the playing one and shows its use button. Row 1 is
     * then tapped while the new video is being made.
     */
    @Test
    public void usingAMusicMakesAndUploadsTheNewVideoWithTheMusicApplied() throws Exception {
        ChangeMusicActivity screen = changeMusic().get();
        VideoListBean video = screen.getIntent().getParcelableExtra("video_bean");
        RecyclerView rv = screen.findViewById(R.id.mMusicListRv);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        tap(rv, 0);
        tap(rv, 2);
        MusicListRespBean used = rows(rv).get(2);
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.mUseBtn).performClick();
        tap(rv, 1); // another row while the new video is made

        // Using the music starts ProduceVideoActivity, carrying the music id and a video bean with
        // that music applied.
        ProduceVideoActivity produce = host.next(ProduceVideoActivity.class);
        VideoListBean made = produce.getIntent().getParcelableExtra("video_bean");
        assertEquals(used.id, produce.getIntent().getIntExtra("music_id", 0));
        assertEquals(used.id, made.getMusicId());
        assertEquals(used.name, made.getMusicName());
        assertEquals(video.getId(), made.getId());
        // Reads the server's request logs and bucket. If several changeMusic calls were logged,
        // the loop keeps the params of the last one.
        JsonObject state = host.server.dump();
        JsonObject change = null;
        for (JsonElement e : state.getAsJsonArray("logs")) {
            if (e.getAsJsonObject().get("path").getAsString().equals("home/auth/changeMusic")) change = e.getAsJsonObject().getAsJsonObject("params");
        }
        assertEquals(String.valueOf(used.id), change.get("musicId").getAsString());
        assertEquals(String.valueOf(video.getId()), change.get("videoId").getAsString());
        // The made video is in the bucket, at the address the new video carries.
        String key = made.getUrl().substring(host.server.bucketUrl().length());
        assertTrue(key, key.startsWith("video/") && state.getAsJsonObject("bucket").has(key));
        // Downloading the made url returns as many bytes as the bucket records for that key.
        try (InputStream in = new URL(made.getUrl()).openStream()) {
            assertEquals(state.getAsJsonObject("bucket").getAsJsonObject(key).get("size").getAsInt(), in.readAllBytes().length);
        }
        assertTrue(screen.isFinishing());
        // The latest popup is the upload's loading popup. It shows the loading text and has been
        // dismissed by the time the screen finishes.
        PopupWindow upload = shadowOf(host.app).getLatestPopupWindow();
        assertEquals("音乐正在加载中，请耐心等待", Screens.text(upload.getContentView(), R.id.tv_loading));
        assertFalse(upload.isShowing());
    }

    /**
     * Reaches the screen from the home feed's more sheet instead of the detail list. The intent's
     * duration still equals DURATION, the value the playing video's player reports.
     */
    @Test
    public void changeMusicFromTheFeedPassesThePlayingVideosDuration() {
        MainActivity main = host.start(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.mVideoListRv);
        // Waits until the feed has laid out a row and some player is playing.
        host.waitUntil(() -> feed.getChildCount() > 0 && players.stream().anyMatch(MediaPlayer::isPlaying));
        feed.getChildAt(0).findViewById(R.id.tv_more).performClick();
        host.click(R.id.mChangeMusicIv);
        ChangeMusicActivity screen = host.next(ChangeMusicActivity.class);
        assertEquals(DURATION, ((VideoListBean) screen.getIntent().getParcelableExtra("video_bean")).getDuration());
    }
}
