/*
 * Robolectric tests of the produce-video screen, opened for the third video of the first feed page
 * with music 5, covering publishing, saving on leaving, downloading to the device, setting it as a
 * call video and previewing the call screen. setUp logs in, gives every media source a 12345 ms
 * duration and records each MediaPlayer created, so produce() can wait until one plays. Results
 * are then checked through the user's works list, the saved server record, toasts and the screens
 * that open next. Each test builds its own screens from the Host rule.
 */
package com.garbenor.laidian.ui.video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.ui.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProduceVideoTest {
    @Rule
    public final Host host = new Host();
    /**
     * Filled by the create listener in setUp, in creation order, so waits can ask whether any
     * player has started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private int userId;
    private VideoListBean video;

    @Before
    public void setUp() {
        userId = Screens.login(host);
        // MediaInfo takes a duration and a preparation delay, so every source lasts 12345 ms and
        // prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12345, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        List<VideoListBean> list = new ArrayList<>();
        // The callback fills the list before the next line reads it, so getVideoList must emit
        // synchronously.
        HttpManager.INSTANCE.getVideoList(20, 1, "", "1").subscribe(r -> list.addAll(r.getData()));
        // Index 2 needs at least three videos on the first page; with fewer the lookup throws
        // IndexOutOfBoundsException.
        video = list.get(2);
    }

    /** The screen 换音乐 opens with the video made with music 5, once it plays. */
    private ProduceVideoActivity produce() {
        // Matches the "music_id" extra below, so assertSavedAsMine can expect musicId 5 on the
        // saved record.
        video.setMusicId(5);
        ProduceVideoActivity screen = host.start(ProduceVideoActivity.class, new Intent(host.app, ProduceVideoActivity.class)
                .putExtra("video_bean", video).putExtra("music_id", 5).putExtra("videoCreate", false));
        // The screen counts as ready only once playback has begun, because the menus the tests tap
        // act on a playing video.
        host.waitUntil(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        return screen;
    }

    /** The user's own videos, as 我的作品 asks for them. */
    private List<VideoListBean> myWorks() {
        List<VideoListBean> works = new ArrayList<>();
        // Reads the first page of 20 works; like setUp, it relies on the subscription delivering
        // before returning.
        HttpManager.INSTANCE.userVideoList(20, 1, 0).subscribe(r -> works.addAll(r.getData()));
        return works;
    }

    private void assertSavedAsMine(List<VideoListBean> works) {
        // Exactly one work, so a second save made by the same action fails here.
        assertEquals(1, works.size());
        // startsWith lets the saved name carry text after the source video's name.
        assertTrue(works.get(0).getName().startsWith(video.getName()));
        assertEquals(video.getUrl(), works.get(0).getUrl());
        // The server record shows ownership and music, which the list bean does not carry.
        JsonObject saved = Browsing.video(host, works.get(0).getId());
        assertEquals(userId, saved.get("ownerId").getAsInt());
        assertEquals(5, saved.get("musicId").getAsInt());
    }

    @Test
    public void publishingSavesItIntoMyWorksAndTheHomeTabShowsTheFeed() {
        MainActivity main = host.start(MainActivity.class);
        // Opens the mine tab first, so the home-tab checks below prove that publishing switched
        // back to the feed.
        main.findViewById(R.id.tv_mine).performClick();
        ProduceVideoActivity screen = produce();
        screen.findViewById(R.id.iv_more).performClick();
        host.click(R.id.mPublishMusicIv);
        host.waitUntil(screen::isFinishing);
        assertEquals("创作成功", ShadowToast.getTextOfLatestToast());
        assertSavedAsMine(myWorks());

        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        // Home's pager must end on item 1, the feed page.
        assertEquals(1, ((ViewPager) home.getView().findViewById(R.id.mViewPager)).getCurrentItem());
        assertFalse(main.isFinishing());
    }

    @Test
    public void leavingWithSaveSavesIt() {
        ProduceVideoActivity screen = produce();
        // A back press must not finish the screen at once; it asks first, and deny_btn is the
        // answer that saves and leaves.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());
        host.click(R.id.deny_btn);
        host.waitUntil(screen::isFinishing);
        assertSavedAsMine(myWorks());
    }

    @Test
    public void moreMenuDownloadsItToTheDevice() {
        ProduceVideoActivity screen = produce();
        screen.findViewById(R.id.iv_more).performClick();
        host.click(R.id.mLoadLocalIv);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功"));
        // The toast text is "下载成功" followed by the file path, so cutting the prefix leaves the
        // path to check.
        File file = new File(ShadowToast.getTextOfLatestToast().substring("下载成功".length()));
        assertTrue(file.getPath(), file.isFile() && file.length() > 0);
        // Downloading alone must not add a work.
        assertTrue(myWorks().isEmpty());
    }

    @Test
    public void setAsCallVideoSavesItFirstThenStartsTheChainAndPreviewShowsIt() {
        Screens.grantCallPermissions(host);
        ProduceVideoActivity screen = produce();
        screen.findViewById(R.id.tv_call_video).performClick();
        // The chain's first sheet, SettingVideoPop, shows only after the save, so the works list
        // can be checked right after.
        host.waitUntil(() -> Screens.settingVideoShows(screen));
        List<VideoListBean> works = myWorks();
        assertSavedAsMine(works);

        screen.findViewById(R.id.iv_phone).performClick();
        VideoListBean previewed = host.next(VideoReviewActivity.class).getIntent().getParcelableExtra("video_bean");
        assertEquals(works.get(0).getId(), previewed.getId());
        assertEquals(1, myWorks().size());
    }

    @Test
    public void previewShowsTheCallScreenAsSavedAndStartsTheChain() {
        Screens.grantCallPermissions(host);
        // Turns the API base, which ends in api/, into the media URL of frame_3.png on the same
        // server.
        String frame = host.server.apiUrl().replace("api/", "media/frame_3.png");
        LaiDianDatabase db = LaiDianDatabase.getInstance(host.app);
        // Stores an avatar frame, a hang mode and answer and hang-up button images, so the preview
        // has a saved style to show.
        db.getIndividuationAvatarStyleDao().insertIndividuationAvatar(new IndividuationAvatarStyleEntity(frame, 3));
        db.getIndividuationHangModeStyleDao().insertIndividuationHangMode(new IndividuationHangModeStyleEntity("2"));
        db.getIndividuationButtonStyleDao().insertIndividuationButton(new IndividuationButtonStyleEntity(frame.replace("frame_3", "answer_2"), frame.replace("frame_3", "hangup_2"), 6));
        MainActivity main = host.start(MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> feed.getChildCount() > 0);
        feed.getChildAt(0).findViewById(R.id.tv_review).performClick();
        VideoReviewActivity review = host.next(VideoReviewActivity.class);
        ViewPager page = review.findViewById(com.tencent.qcloud.ugckit.R.id.mViewPager);
        host.waitUntil(() -> page.getAdapter() != null);
        // A saved hang mode selects TopOrBottomMovePagerAdapter; the second half of the test shows
        // NoModePagerAdapter without one.
        assertTrue(page.getAdapter() instanceof TopOrBottomMovePagerAdapter);
        host.waitUntil(() -> Screens.shows(review.findViewById(R.id.mPressHangUp1Sdv), "answer_2.png") && Screens.shows(review.findViewById(R.id.mPressHangDown1Sdv), "hangup_2.png"));
        // PHONE 13912345678 shows as its first three digits, the next four, then XXXX: "139 1234
        // XXXX".
        assertEquals("139 1234 XXXX", Screens.text(review.getWindow().getDecorView(), R.id.tv_phone_num));
        assertTrue(Screens.shows(review.findViewById(R.id.sdv_individuation_avatar_box), "frame_3.png"));
        // cover_2.png is the avatar URL that Screens.login stored for the user.
        assertTrue(Screens.shows(review.findViewById(R.id.sdv_individuation_avatar), "cover_2.png"));
        host.waitUntil(() -> players.stream().anyMatch(MediaPlayer::isPlaying));
        review.findViewById(R.id.btn_setting_income).performClick();
        host.waitUntil(() -> Screens.settingVideoShows(review));

        // Without a saved answer mode the preview shows the page without one.
        db.clearAllTables();
        // Restarts the preview with the same intent after the tables were cleared, so only the
        // missing saved style differs.
        VideoReviewActivity plain = host.start(VideoReviewActivity.class, review.getIntent());
        ViewPager plainPage = plain.findViewById(com.tencent.qcloud.ugckit.R.id.mViewPager);
        host.waitUntil(() -> plainPage.getAdapter() != null);
        assertTrue(plainPage.getAdapter() instanceof NoModePagerAdapter);
        // With no frame stored, the avatar box gets no image controller.
        assertNull(((SimpleDraweeView) plain.findViewById(R.id.sdv_individuation_avatar_box)).getController());
    }
}
