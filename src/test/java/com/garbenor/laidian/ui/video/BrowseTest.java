/*
 * Robolectric tests of browsing: the home tab's categories page, a pager of two-column grids, the
 * category picker, search with its ranking, and the vertical detail list whose rows host the
 * player, with liking and downloading from it. Browsing's helpers and Screens.text are shared with
 * other tests, and names filters the server's videos with a predicate, so the expected lists come
 * from the same data the app loads. categories() waits for the feed to play before switching tabs,
 * grid() finds the list of the visible category page, and player and playsIn find the VideoView
 * inside a detail row's container.
 */
package com.garbenor.laidian.ui.video;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dueeeke.videoplayer.player.VideoView;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.manager.VideoPlayerManager;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.ui.mine.MyLikeActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.garbenor.laidian.ui.video.Browsing.drag;
import static com.garbenor.laidian.ui.video.Browsing.names;
import static com.garbenor.laidian.ui.video.Browsing.swipe;
import static com.garbenor.laidian.ui.video.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void phone() {
        Browsing.playable();
    }

    /**
     * The order of names is the order the grids show, since tests compare index 0 and the last
     * index with the shown rows.
     */
    private List<String> ofCategory(int classId) {
        return names(host, v -> v.get("classId").getAsInt() == classId);
    }

    /**
     * The home tab's categories page, its categories loaded, reached as a user does once the feed plays (the
     * feed's first row takes the "list" player from a detail list opened before it).
     */
    private TypeFragment categories(MainActivity main) {
        // videoView is a static shared by the feed and the detail lists; waiting for it to play
        // means the feed's first row has taken the player before the tab switch.
        host.waitUntil(() -> VideoPlayerManager.videoView.isPlaying());
        main.findViewById(R.id.tv_type).performClick();
        // The 500 ms let the tab switch show the categories page before Browsing.page reads it.
        host.run(Duration.ofMillis(500));
        TypeFragment type = (TypeFragment) Browsing.page(main);
        TabLayout tabs = type.getView().findViewById(R.id.mHomeTypeTabLayout);
        host.waitUntil(() -> tabs.getTabCount() > 0);
        return type;
    }

    /** The category list shown, its first page loaded. */
    private RecyclerView grid(TypeFragment type) {
        for (Fragment f : type.getChildFragmentManager().getFragments()) {
            // Only the pager's current page has its user-visible hint set, so this picks the
            // category the user sees.
            if (f.getUserVisibleHint()) {
                RecyclerView grid = f.getView().findViewById(R.id.mVideoListRv);
                host.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0 && grid.getChildCount() > 0);
                return grid;
            }
        }
        // Reached when no child page is current, for example before the pager has set one.
        throw new AssertionError("no category shown");
    }

    /** The detail list's player in the row at that position (the row a rebind gives it), or null. */
    private static VideoView player(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Only the row that currently holds the player has a VideoView as the first child of its
        // container; other rows, and rows not laid out, give null.
        View v = row == null ? null : ((ViewGroup) row.itemView.findViewById(R.id.rl_video_container)).getChildAt(0);
        return v instanceof VideoView ? (VideoView) v : null;
    }

    /** Waits for the detail list's player to play in the row at that position. */
    private void playsIn(RecyclerView list, int position) {
        host.waitUntil(() -> player(list, position) != null && player(list, position).isPlaying());
    }

    @Test
    public void categoriesAreTheServersTabsEachAGridThatLoadsMoreAndRefreshes() {
        MainActivity main = host.start(MainActivity.class);
        TypeFragment type = categories(main);
        TabLayout tabs = type.getView().findViewById(R.id.mHomeTypeTabLayout);
        List<String> names = new ArrayList<>();
        for (JsonElement c : host.server.seed().getAsJsonArray("categories")) names.add(c.getAsJsonObject().get("name").getAsString());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) shown.add(tabs.getTabAt(i).getText().toString());
        // The tabs follow the order of the seed's categories.
        assertEquals(names, shown);

        RecyclerView grid = grid(type);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> videos = ofCategory(1);
        // The first page holds 20 videos even when the category has more.
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals(videos.get(0), text(grid.getChildAt(0), R.id.mVideoDescribeTv));

        List<String> inserted = new ArrayList<>();
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        grid.scrollToPosition(19);
        host.run(Duration.ofMillis(200));
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        drag(host, refresh, -400);
        host.waitUntil(() -> grid.getAdapter().getItemCount() == videos.size());
        // Load-more must append the rest as one insertion after the first page; a category of 25
        // videos, for example, records only "20+5".
        assertEquals(List.of("20+" + (videos.size() - 20)), inserted);
        grid.scrollToPosition(videos.size() - 1);
        host.run(Duration.ofMillis(200));
        assertEquals(videos.get(videos.size() - 1), text(grid.findViewHolderForAdapterPosition(videos.size() - 1).itemView, R.id.mVideoDescribeTv));

        grid.scrollToPosition(0);
        host.run(Duration.ofMillis(200));
        // A positive drag at the top pulls down to refresh, which reloads only the first page of
        // 20.
        drag(host, refresh, 400);
        host.waitUntil(() -> grid.getAdapter().getItemCount() == 20);

        ((ViewPager) type.getView().findViewById(R.id.mHomeViewPager)).setCurrentItem(1);
        host.run(Duration.ofMillis(500));
        RecyclerView second = grid(type);
        // The second tab loads its own category's videos, not the first tab's.
        assertEquals(ofCategory(2).size(), second.getAdapter().getItemCount());
        assertEquals(ofCategory(2).get(0), text(second.getChildAt(0), R.id.mVideoDescribeTv));
    }

    private static List<Boolean> marks(RecyclerView cells) {
        List<Boolean> marks = new ArrayList<>();
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            // Every cell must be laid out, since a missing holder would throw.
            marks.add(cells.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_category_name).isSelected());
        }
        return marks;
    }

    @Test
    public void categoryGridMarksTheTappedCategoryMovesToItsTabAndCloses() {
        MainActivity main = host.start(MainActivity.class);
        TypeFragment type = categories(main);
        ViewPager pager = type.getView().findViewById(R.id.mHomeViewPager);
        View sort = type.getView().findViewById(R.id.mSortIv);
        sort.performClick();
        host.run(Duration.ofMillis(200));
        RecyclerView cells = (RecyclerView) host.view(R.id.mCategoryTypeRv);
        assertEquals("萌宠", text(cells.findViewHolderForAdapterPosition(1).itemView, R.id.tv_category_name));
        // At first, the picker marks the first category, the one whose page is showing.
        assertEquals(List.of(true, false, false, false, false), marks(cells));

        cells.findViewHolderForAdapterPosition(3).itemView.performClick();
        host.run(Duration.ofMillis(500));
        assertEquals(3, pager.getCurrentItem());
        // Tapping a cell moves the pager to that tab and closes the picker, so its list is no
        // longer in any window.
        assertNull(host.view(R.id.mCategoryTypeRv));

        pager.setCurrentItem(1); // a swipe between the tabs
        sort.performClick();
        host.run(Duration.ofMillis(200));
        // The picker marks the pager's current tab (1), not the last tapped cell (3).
        assertEquals(List.of(false, true, false, false, false), marks((RecyclerView) host.view(R.id.mCategoryTypeRv)));
        host.click(R.id.mCloseIv);
        host.run(Duration.ofMillis(200));
        assertNull(host.view(R.id.mCategoryTypeRv));
    }

    @Test
    public void searchShowsTheRankingAndSearchesAnEntryOrTheTypedWords() {
        SearchCallbackVideoActivity search = host.start(SearchCallbackVideoActivity.class);
        RecyclerView ranking = search.findViewById(R.id.mHotSearchRankingRv);
        host.waitUntil(() -> ranking.getChildCount() > 1);
        View second = ranking.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", text(second, R.id.tv_rank_no));
        assertEquals("日落", text(second, R.id.tv_content_name));

        second.performClick();
        VideoListActivity found = host.next(VideoListActivity.class);
        assertEquals("日落", found.getIntent().getStringExtra("content"));
        List<String> names = new ArrayList<>();
        for (Object v : found.getIntent().getParcelableArrayListExtra("videoBeans")) names.add(((VideoListBean) v).getName());
        // The result list carries every server video whose name contains the ranking entry.
        assertEquals(names(host, v -> v.get("name").getAsString().contains("日落")), names);

        EditText words = search.findViewById(R.id.mSearchKeywordEtn);
        View button = search.findViewById(R.id.mSearchBtn);
        words.setText("  ");
        button.performClick();
        // Text made only of blanks counts as empty.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        words.setText("火星");
        button.performClick();
        host.toast("暂无相关内容");
        // A search without results clears the field.
        assertEquals("", words.getText().toString());
        // A second search of 火星 moves it above 城市, searched once before in the seed.
        words.setText("火星");
        button.performClick();
        // The ranking then holds 7 rows, with 火星 at position 5.
        host.waitUntil(() -> ranking.getChildCount() == 7 && "火星".equals(text(ranking.findViewHolderForAdapterPosition(5).itemView, R.id.tv_content_name)));

        words.setText("星空");
        // The keyboard's search action searches like the button does.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = host.next(VideoListActivity.class).findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> list.getChildCount() > 0);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(names(host, v -> v.get("name").getAsString().contains("星空")).get(0), text(first, R.id.tv_title));
        playsIn(list, 0);
    }

    @Test
    public void detailListOpensAtTheTappedCellPlaysSwipesAndLoadsTheNextPage() {
        MainActivity main = host.start(MainActivity.class);
        RecyclerView grid = grid(categories(main));
        List<String> videos = ofCategory(1);
        grid.scrollToPosition(5);
        host.run(Duration.ofMillis(200));
        grid.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.mVideoCoverSdv).performClick();
        // The detail screen is built from the intent the grid started, so the test owns its
        // lifecycle and can pause, stop and restart it below.
        ActivityController<VideoListActivity> detail = Robolectric.buildActivity(VideoListActivity.class,
                host.started(i -> VideoListActivity.class.getName().equals(i.getComponent().getClassName()))).setup();
        RecyclerView list = detail.get().findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> list.findViewHolderForAdapterPosition(5) != null);
        View row = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals(videos.get(5), text(row, R.id.tv_title));
        playsIn(list, 5);
        // The app goes to the background and comes back.
        detail.pause().stop();
        host.run(Duration.ofSeconds(1));
        // One second after pause and stop, the row's player has stopped.
        assertFalse(player(list, 5).isPlaying());
        detail.restart().resume();
        playsIn(list, 5);

        View next = swipe(host, list, 6);
        assertEquals(videos.get(6), text(next, R.id.tv_title));
        playsIn(list, 6);

        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        swipe(host, list, 19);
        drag(host, refresh, -400);
        host.waitUntil(() -> list.getAdapter().getItemCount() == videos.size());
        // Index 21 needs at least 22 videos in category 1, so the rows past the first page exist
        // only after the load-more.
        assertEquals(videos.get(21), text(swipe(host, list, 21), R.id.tv_title));

        // Back at the top, a pull-down reloads page 1 and its first row is the one that plays.
        swipe(host, list, 0);
        drag(host, refresh, 400);
        // A refresh drops the loaded second page, back to 20 rows.
        host.waitUntil(() -> list.getAdapter().getItemCount() == 20);
        playsIn(list, 0);
        swipe(host, list, 1);
        playsIn(list, 1);
        swipe(host, list, 0);
        playsIn(list, 0);
    }

    @Test
    public void likedVideosOpenInTheDetailListWithoutTheFeedThenUnlikeLikeAndDownload() throws Exception {
        // A run of the app that never showed the home feed (e.g. brought back straight into 我的喜欢).
        host.login("13800002222");
        // Likes video 1 and then video 2; the likes list puts video 2 first, so row 1 of the
        // detail list is video 1.
        HttpManager.INSTANCE.collectVideo(1).blockingFirst();
        HttpManager.INSTANCE.collectVideo(2).blockingFirst();
        MyLikeActivity likes = host.start(MyLikeActivity.class);
        RecyclerView cells = likes.findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> cells.getChildCount() == 2);
        cells.getChildAt(0).performClick();
        RecyclerView list = host.next(VideoListActivity.class).findViewById(R.id.mVideoListRv);
        host.waitUntil(() -> list.getChildCount() > 0);
        playsIn(list, 0);

        View row = swipe(host, list, 1);
        playsIn(list, 1);
        assertEquals(names(host, v -> v.get("id").getAsInt() == 1).get(0), text(row, R.id.tv_title));
        int count = Browsing.video(host, 1).get("collectNumber").getAsInt();
        TextView number = row.findViewById(R.id.tv_like_num_video);
        row.findViewById(R.id.iv_like).performClick();
        // Tapping the liked heart unlikes: the count drops by one, and the wait covers the server
        // round trip.
        host.waitUntil(() -> number.getText().toString().equals(String.valueOf(count - 1)));
        assertEquals(R.mipmap.icon_heart, shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
        // The server's collectNumber follows the same change.
        assertEquals(count - 1, Browsing.video(host, 1).get("collectNumber").getAsInt());
        row.findViewById(R.id.iv_like).performClick();
        host.waitUntil(() -> number.getText().toString().equals(String.valueOf(count)));
        assertEquals(count, Browsing.video(host, 1).get("collectNumber").getAsInt());

        row.findViewById(R.id.iv_more).performClick();
        host.click(R.id.mLoadLocalIv);
        host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("下载完成"));
        // The toast ends with the saved file's path, which must name an existing file.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("下载完成".length())).isFile());

        // Offline, a double tap fails once and leaves the like as it was.
        host.server.stop();
        int toasts = ShadowToast.shownToastCount();
        Browsing.doubleTap(row.findViewById(R.id.cover_video_view));
        host.toast("网络异常，请稍后再试");
        host.run(Duration.ofSeconds(3));
        // One failed double tap gives exactly one error toast, and no late toast arrives within 3
        // seconds.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The shown count stays as it was after the failed like.
        assertEquals(String.valueOf(count), number.getText().toString());
    }
}
