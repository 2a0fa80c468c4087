/*
 * Exercises the home screen's video feed under Robolectric, against the host's fake server. It
 * covers tab switching by label and by swipe, and the shared VideoPlayerManager.videoView moving
 * into the visible row's container. It also covers load-more and pull-to-refresh paging, likes
 * with their login gate, first-play guides counted in SPUtils, the mine tab's counts and
 * downloading from the more menu. Browsing supplies seed videos, swipes and drags. feed() waits
 * until the current page's list has rows laid out before a test reads it. Results on the server
 * are read back through host to confirm each action arrived there.
 */
package com.garbenor.laidian.ui.video;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.android.download.DownloadLibrary;
import com.garbenor.laidian.ui.account.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.sinata.xldutils.utils.SPUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.garbenor.laidian.ui.video.Browsing.drag;
import static com.garbenor.laidian.ui.video.Browsing.names;
import static com.garbenor.laidian.ui.video.Browsing.page;
import static com.garbenor.laidian.ui.video.Browsing.swipe;
import static com.garbenor.laidian.ui.video.Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void phone() {
        Browsing.playable();
    }

    /**
     * Returns the server's record for this video id as Browsing.video reads it. Reading it after
     * an action shows server-side changes, such as collectNumber.
     */
    private JsonObject video(int id) {
        return Browsing.video(host, id);
    }

    /**
     * Finds the list in the pager's current fragment and waits until its adapter has items and its
     * children are laid out. Callers can then fetch view holders straight away.
     */
    private RecyclerView feed(MainActivity main) {
        RecyclerView list = page(main).getView().findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void homeTabSwitchesPagesByLabelAndSwipeAndOpensSearch() {
        // Built through a controller so the test can destroy the main screen at the end.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        host.run(Duration.ofSeconds(1));
        ViewPager pager = main.findViewById(R.id.mViewPager);
        View bar = main.findViewById(R.id.ll_tab);
        CheckedTextView search = main.findViewById(R.id.tv_search);
        int black = ContextCompat.getColor(main, R.color.black);
        // The pager opens on item 1, which is a VideoFragment.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(main) instanceof VideoFragment);

        // The tv_type label moves the pager to item 0, a TypeFragment. There the tab bar turns
        // white, search is unchecked and the mask is hidden.
        main.findViewById(R.id.tv_type).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(main) instanceof TypeFragment);
        assertEquals(ContextCompat.getColor(main, R.color.white), ((ColorDrawable) bar.getBackground()).getColor());
        assertFalse(search.isChecked());
        assertFalse(main.findViewById(R.id.mask).isShown());

        pager.setCurrentItem(2); // a swipe
        host.run(Duration.ofMillis(500));
        assertTrue(page(main) instanceof VideoFragment);
        feed(main); // 推荐's first page has come, so no late page of it takes the player from 精选 below
        // On item 2 the bar turns black, search is checked, and only the push indicator shows.
        assertEquals(black, ((ColorDrawable) bar.getBackground()).getColor());
        assertTrue(search.isChecked());
        assertTrue(main.findViewById(R.id.indicator_push).isShown());
        assertFalse(main.findViewById(R.id.indicator_perfect).isShown());

        main.findViewById(R.id.tv_perfect).performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(1, pager.getCurrentItem());
        // The page shown by its label plays, after the page left has paused the player.
        host.run(Duration.ofSeconds(1));
        View row = feed(main).findViewHolderForAdapterPosition(0).itemView;
        // The single shared video view has moved into the first row's container of the page now
        // shown.
        assertSame(row.findViewById(R.id.mVideoContainerFl), VideoPlayerManager.videoView.getParent());
        assertTrue(VideoPlayerManager.videoView.isPlaying());
        search.performClick();
        // Tapping search opens SearchCallbackVideoActivity.
        host.next(SearchCallbackVideoActivity.class);
        // A closed main screen leaves no home tab behind for events.
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(home));
    }

    @Test
    public void feedPlaysTheVisibleVideoAndTheNextOneAfterASwipe() {
        MainActivity main = host.start(MainActivity.class);
        RecyclerView list = feed(main);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The first row holds the shared player once it plays, and its thumbnail is hidden.
        host.waitUntil(() -> VideoPlayerManager.videoView.isPlaying());
        assertSame(first.findViewById(R.id.mVideoContainerFl), VideoPlayerManager.videoView.getParent());
        assertEquals(video(1).get("name").getAsString(), text(first, R.id.tv_title));
        assertFalse(first.findViewById(R.id.iv_thumb).isShown());
        // Finds the seed music whose id equals the first video's musicId and compares its name
        // with the row. A music with another id is not checked.
        int musicId = video(1).get("musicId").getAsInt();
        for (JsonElement m : host.server.seed().getAsJsonArray("music")) {
            if (m.getAsJsonObject().get("id").getAsInt() == musicId) assertEquals(m.getAsJsonObject().get("name").getAsString(), text(first, R.id.tv_music_name));
        }

        // After a swipe to position 1, the player moves to the second row and plays.
        View second = swipe(host, list, 1);
        host.waitUntil(() -> VideoPlayerManager.videoView.getParent() == second.findViewById(R.id.mVideoContainerFl)
                && VideoPlayerManager.videoView.isPlaying());
        // The second row's title is the entry at index 1 of the type-1 video names.
        assertEquals(names(host, v -> v.get("type").getAsInt() == 1).get(1), text(second, R.id.tv_title));
        assertFalse(second.findViewById(R.id.iv_thumb).isShown());

        // The home tab's refresh reloads page 1 at the top; a swipe plays the second video again.
        ((MainFragment) main.getSupportFragmentManager().getFragments().get(0)).refreshData();
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null && VideoPlayerManager.videoView.getParent()
                == list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mVideoContainerFl));
        View again = swipe(host, list, 1);
        host.waitUntil(() -> VideoPlayerManager.videoView.getParent() == again.findViewById(R.id.mVideoContainerFl)
                && VideoPlayerManager.videoView.isPlaying());
    }

    @Test
    public void reachingTheEndLoadsTheNextPageUntilAShortOneAndPullingRefreshesPageOne() {
        MainActivity main = host.start(MainActivity.class);
        RecyclerView list = feed(main);
        SmartRefreshLayout refresh = (SmartRefreshLayout) page(main).getView();
        // Records the adapter's item count each time load-more fires, so the test can count the
        // loads.
        List<Integer> loads = new ArrayList<>();
        refresh.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loads.add(list.getAdapter().getItemCount());
            }
        });
        // Page 1 holds 20 videos. Swiping to row 19 and dragging up by 400 loads page 2, which
        // adds 3 and makes 23.
        assertEquals(20, list.getAdapter().getItemCount());
        swipe(host, list, 19);
        drag(host, refresh, -400);
        host.waitUntil(() -> list.getAdapter().getItemCount() == 23);
        View last = swipe(host, list, 22);
        assertEquals(names(host, v -> v.get("type").getAsInt() == 1).get(22), text(last, R.id.tv_title));
        // Dragging up again at row 22 loads nothing more after the short page. loads therefore
        // holds one entry, the count of 20 when the first load fired.
        drag(host, refresh, -400);
        host.run(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(20), loads);

        // Back at the top, dragging down by 400 refreshes, and the list returns to page 1's 20
        // rows.
        swipe(host, list, 0);
        drag(host, refresh, 400);
        host.waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void mineTabPausesTheFeedAndShowsFreshCountsAndHomePlaysAgain() {
        // Logs in and keeps the user id, so the server's record of the user can be read.
        int user = host.login("13800001111");
        MainActivity main = host.start(MainActivity.class);
        feed(main);
        host.waitUntil(() -> VideoPlayerManager.videoView.isPlaying());
        main.findViewById(R.id.tv_mine).performClick();
        host.run(Duration.ofSeconds(1));
        // Switching to the mine tab pauses the shared player.
        assertFalse(VideoPlayerManager.videoView.isPlaying());
        TextView likes = main.findViewById(R.id.tv_like_num);

        main.findViewById(R.id.tv_home).performClick();
        host.waitUntil(() -> VideoPlayerManager.videoView.isPlaying());
        // Likes the first video from the feed. The mine tab's like count then shows 1, so the tab
        // reads fresh counts when it is shown again.
        feed(main).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like_num_video).performClick();
        host.waitUntil(() -> likes(user, 1));
        main.findViewById(R.id.tv_mine).performClick();
        host.waitUntil(() -> "1".equals(likes.getText().toString()));
    }

    /**
     * Returns the resource id that the like view's top compound drawable was created from; index 1
     * of getCompoundDrawables is the top one.
     */
    private static int heart(TextView like) {
        return shadowOf(like.getCompoundDrawables()[1]).getCreatedFromResId();
    }

    /**
     * True when the user's collects array on the server contains this video id.
     */
    private boolean likes(int user, int videoId) {
        return host.user(user).getAsJsonArray("collects").contains(new JsonPrimitive(videoId));
    }

    @Test
    public void likeAsksForLoginThenTogglesOnTheServerBothWays() {
        MainActivity main = host.start(MainActivity.class);
        View row = feed(main).findViewHolderForAdapterPosition(0).itemView;
        TextView like = row.findViewById(R.id.tv_like_num_video);
        int count = video(1).get("collectNumber").getAsInt();
        assertEquals(String.valueOf(count), like.getText().toString());
        // Logged out, a like opens LoginActivity instead of changing the count.
        like.performClick();
        host.next(LoginActivity.class);

        int user = host.login("13800001111");
        like.performClick();
        // After login, a like adds 1 to the shown count and switches to the selected heart. The
        // server records it in the user's collects and in the video's collectNumber.
        host.waitUntil(() -> like.getText().toString().equals(String.valueOf(count + 1)));
        assertEquals(R.mipmap.icon_heart_selected, heart(like));
        assertTrue(likes(user, 1));
        assertEquals(count + 1, video(1).get("collectNumber").getAsInt());

        // A double tap on the cover removes the like again, returning the count, the icon and both
        // server records to their starting state.
        Browsing.doubleTap(row.findViewById(R.id.cover_video_view));
        host.waitUntil(() -> like.getText().toString().equals(String.valueOf(count)));
        assertEquals(R.mipmap.icon_heart, heart(like));
        assertFalse(likes(user, 1));
        assertEquals(count, video(1).get("collectNumber").getAsInt());
    }

    @Test
    public void guidesShowAtTheCountedPlaysAndTheCountIsKept() {
        // The guide counter is preset to 2. The swipe to row 1 leaves it at 3 and shows the guide
        // with iv_dismiss. The swipe back leaves it at 4 and shows the guide with tv_next.
        SPUtils.Companion.instance().put("guide_text", 2).apply();
        MainActivity main = host.start(MainActivity.class);
        RecyclerView list = feed(main);
        swipe(host, list, 1);
        View dismiss = main.getWindow().getDecorView().findViewById(R.id.iv_dismiss);
        assertTrue(dismiss.isShown());
        assertEquals(3, SPUtils.Companion.instance().getInt("guide_text"));
        dismiss.performClick();
        // Dismissing a guide removes its view from the decor view, not just hides it.
        assertNull(main.getWindow().getDecorView().findViewById(R.id.iv_dismiss));

        swipe(host, list, 0);
        View next = main.getWindow().getDecorView().findViewById(R.id.tv_next);
        assertTrue(next.isShown());
        assertEquals(4, SPUtils.Companion.instance().getInt("guide_text"));
        next.performClick();
        assertNull(main.getWindow().getDecorView().findViewById(R.id.tv_next));
    }

    @Test
    public void moreMenuDownloadsTheVideoWithItsProgressAndAToast() throws Exception {
        host.login("13800001111");
        MainActivity main = host.start(MainActivity.class);
        View row = feed(main).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.tv_more).performClick();
        // Starts a logged-in download of the first video from the more menu.
        host.click(R.id.mLoadLocalIv);
        // The toast comes once the progress popup's ring reaches 100.
        host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
        // The saved path is the toast text after its 下载完成 prefix, and it lies under
        // DownloadLibrary.VIDEO_PATH.
        String path = ShadowToast.getTextOfLatestToast().substring("下载完成".length());
        assertTrue(path.startsWith(DownloadLibrary.VIDEO_PATH));
        String url = video(1).get("url").getAsString();
        // The downloaded file's bytes must equal what the server serves at the video's url.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(path).toPath()));
        }
    }
}
