package com.garbenor.laidian.ui.video;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.ui.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/** What the feed, category, search and detail list tests share: the phone's player, pages, swipes, the server's videos. */
final class Browsing {
    private Browsing() {
    }

    /** The phone plays whatever video the app hands its player (a URL, the cache proxy's or a file). */
    static void playable() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    /** The home tab's page now shown (0 categories, 1 精选, 2 推荐). */
    static Fragment page(MainActivity main) {
        MainFragment home = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return f;
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Swipes the one-per-screen list to that row, once its refresh layout has settled (a closing header scrolls
     * the list back by its height), and waits until it has settled there.
     */
    static View swipe(Host host, RecyclerView list, int position) {
        host.waitUntil(() -> ((SmartRefreshLayout) list.getParent()).getState() == RefreshState.None);
        list.smoothScrollToPosition(position);
        host.waitUntil(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                && list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.getTop() == 0);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * A finger moving dy pixels over the refresh layout (negative: up, as when swiping to the next video), once
     * it has settled from its last refresh or load.
     */
    static void drag(Host host, SmartRefreshLayout view, int dy) {
        host.waitUntil(() -> view.getState() == RefreshState.None);
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 1 : 1;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            host.run(java.time.Duration.ofMillis(100));
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Two quick taps on the view. */
    static void doubleTap(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        for (int i = 0; i < 2; i++) {
            long down = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** The server's video with that id, as it holds it now. */
    static JsonObject video(Host host, int id) {
        for (JsonElement v : host.server.dump().getAsJsonArray("videos")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        }
        throw new AssertionError("no video " + id);
    }

    /** The names of the server's own videos that the filter takes, in the server's order. */
    static List<String> names(Host host, Predicate<JsonObject> filter) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : host.server.dump().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("ownerId").getAsInt() == 0 && filter.test(v)) names.add(v.get("name").getAsString());
        }
        return names;
    }
}
