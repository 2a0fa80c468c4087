package com.garbenor.laidian.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.views.dialog.SettingVideoPop;

import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

import cn.sinata.xldutils.utils.SPUtils;

import static org.robolectric.Shadows.shadowOf;

/** What the personalise and produce tests share: a logged-in user, the detail list, rows. */
final class Screens {
    static final String PHONE = "13912345678";

    private Screens() {
    }

    /** Logs in as the login screens do, with the avatar the profile gives; returns the user's id. */
    static int login(Host host) {
        int id = host.login(PHONE);
        SPUtils.Companion.instance().put("user_avatar", host.server.apiUrl().replace("api/", "media/cover_2.png")).apply();
        return id;
    }

    /** The detail list of the first page of videos, as the category page opens it at its first video. */
    static VideoListActivity detailList(Host host) {
        ArrayList<VideoListBean> list = new ArrayList<>();
        HttpManager.INSTANCE.getVideoList(20, 1, "", "1").subscribe(r -> list.addAll(r.getData()));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("videoListBean", list);
        extras.putString("classId", "");
        extras.putInt("position", 0);
        extras.putInt("type", 1);
        VideoListActivity detail = host.start(VideoListActivity.class, new Intent(host.app, VideoListActivity.class).putExtras(extras));
        RecyclerView rv = detail.findViewById(com.garbenor.laidian.R.id.mVideoListRv);
        host.waitUntil(() -> rv.getChildCount() > 0);
        return detail;
    }

    static void tapRow(Host host, RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        host.waitUntil(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The user has granted what setting a call video asks for: system settings, overlay, battery, auto start. */
    static void grantCallPermissions(Host host) {
        ShadowSettings.setCanDrawOverlays(true);
        PowerManager power = (PowerManager) host.app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIgnoringBatteryOptimizations(host.app.getPackageName(), true);
        SPUtils.Companion.instance().put(Constant.AUTO_PERMISSION, true).apply();
    }

    /** Whether the set-call-video chain has begun: its first sheet, 来电秀/去电秀/自动壁纸, shows. */
    static boolean settingVideoShows(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingVideoPop && ((SettingVideoPop) f).isShowing()) return true;
        }
        return false;
    }

    /** Whether this image view loads the picture at a URL ending so. */
    static boolean shows(View view, String url) {
        return ((SimpleDraweeView) view).getController() != null && ((SimpleDraweeView) view).getController().toString().contains(url);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
