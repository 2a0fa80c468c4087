/*
 * Robolectric tests drive the mine tab and the screens it opens against the test server held by
 * the Host rule. Each test logs in with login, seeds data through the app's own HttpManager calls,
 * then clicks views and checks both the widgets and host.server.dump(). mineTab builds
 * MainActivity and switches to the mine tab. list, pull and pages wait on and drive the 20-row
 * paging of SmartRefreshLayout, tap scrolls to a row and clicks it, and pick answers the gallery
 * launch with pictures written into the app's files. SettingTest reuses the static login and
 * popup(Host).
 */
package com.garbenor.laidian.ui.mine;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.garbenor.laidian.ui.H5Activity;
import com.garbenor.laidian.ui.MainActivity;
import com.garbenor.laidian.ui.video.VideoListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    /**
     * Every helper reaches the app (host.app), the server (host.server) and the waiting calls
     * through this rule.
     */
    @Rule
    public final Host host = new Host();

    /**
     * Each test is a new start of the app, but the test process keeps library statics while its clock starts
     * over: PictureSelector would take this test's gallery opening for a double tap of an earlier test's.
     */
    @Before
    public void newProcess() throws ReflectiveOperationException {
        // The field is static, so set(null, ...) needs no instance; if the library renames it,
        // getDeclaredField throws and every test fails in setup.
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
    }

    /** Logs in with an SMS code and stores the session as the code-login screen does. */
    public static JsonObject login(Host host, String phone) {
        // blockingFirst makes the server record the code for this phone and type 1 before smsCode
        // reads it back on the next line.
        HttpManager.INSTANCE.getCode(phone, 1).blockingFirst();
        JsonObject u = HttpManager.INSTANCE.captchaLogin(phone, host.server.smsCode(phone, 1), 0, "m", Host.ANDROID_ID, "")
                .blockingFirst().getData();
        // These are the preference keys the screens read the session from; without them, later
        // screens would act as logged out.
        SPUtils.Companion.instance().put("token", u.get("token").getAsString()).put("phone", phone)
                .put("userId", u.get("id").getAsInt()).apply();
        return u;
    }

    private JsonObject me() {
        // Relies on the logged-in user being the first entry of the server's users array; in every
        // test here exactly one phone logs in.
        return host.server.dump().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * Kept so tests can later pause, resume, stop or restart the main screen, for example to make
     * the mine tab reload after a child screen closes.
     */
    private ActivityController<MainActivity> mainScreen;

    private MainActivity mineTab() {
        // setup() runs create, start and resume, so the tabs exist before the click below.
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.tv_mine).performClick();
        // A non-empty nickname means the tab has loaded the profile from the server, so the counts
        // asserted next have arrived too.
        host.waitUntil(() -> main.findViewById(R.id.tv_nick_name) != null
                && ((TextView) main.findViewById(R.id.tv_nick_name)).length() > 0);
        return main;
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Names run 作品1 to 作品n in creation order; with produce(21) the works list later shows 作品1 at
     * position 20, so newer works come first.
     */
    private void produce(int n) {
        for (int i = 1; i <= n; i++) {
            HttpManager.INSTANCE.produceVideo(0, host.server.apiUrl() + "../media/video_1.mp4",
                    host.server.apiUrl() + "../media/cover_1.png", "作品" + i, 0).blockingFirst();
        }
    }

    /**
     * Needs the adapter to hold exactly size rows and at least one row laid out, so the
     * findViewHolderForAdapterPosition calls that follow can find something.
     */
    private RecyclerView list(Activity a, int id, int size) {
        RecyclerView rv = a.findViewById(id);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == size && rv.getChildCount() > 0);
        return rv;
    }

    /** The user pulls the list down (refresh) or up (next page) once it has settled. */
    private void pull(Activity a, boolean down) {
        SmartRefreshLayout layout = a.findViewById(R.id.mSmartRefreshLayout);
        // A refresh or load-more can start only from the idle state; asserting the return value
        // fails fast if the pull could not start.
        host.waitUntil(() -> layout.getState() == RefreshState.None);
        assertTrue(down ? layout.autoRefresh() : layout.autoLoadMore());
    }

    /** The first page of 20, then the user pulls up for the next. */
    private RecyclerView pages(Activity a, int id, int size) {
        // 20 is the page size; with 21 items the first page shows 20, one pull up brings the 21st,
        // and the wait then ends at size.
        list(a, id, 20);
        pull(a, false);
        return list(a, id, size);
    }

    private void tap(RecyclerView rv, int position) {
        // A RecyclerView binds only rows near the visible range, so without the scroll and the 100
        // ms of layout the holder lookup below could return null.
        rv.scrollToPosition(position);
        host.run(java.time.Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A picture the gallery hands over, as PictureSelector reports it on Android Q and later. */
    private LocalMedia picture(String name) throws IOException {
        // The file holds a few bytes derived from the name; both the content URI and the real and
        // Q paths point at the same picture, so whichever one the app reads finds the written
        // file.
        File f = new File(host.app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(("picture " + name).getBytes());
        }
        LocalMedia m = new LocalMedia();
        m.setPath("content://media/external/images/media/" + name.hashCode());
        m.setRealPath(f.getPath());
        m.setAndroidQToPath(f.getPath());
        return m;
    }

    /** The gallery opened for result: picks these pictures and returns them. */
    private void pick(Activity a, LocalMedia... pictures) {
        // Finds the PictureSelectorActivity launch among the activities started for result, and
        // answers that same request intent so the result reaches the request code the app used.
        ShadowActivity.IntentForResult request = host.startedForResult(a,
                r -> new ComponentName(host.app, PictureSelectorActivity.class).equals(r.intent.getComponent()));
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia m : pictures) list.add(m);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    /** The popup the app shows (some show after a short delay). */
    static PopupWindow popup(Host host) {
        // Returns the latest popup shown by the app, so a popup from an earlier step that is still
        // showing would satisfy the wait at once.
        host.waitUntil(() -> shadowOf(host.app).getLatestPopupWindow() != null && shadowOf(host.app).getLatestPopupWindow().isShowing());
        return shadowOf(host.app).getLatestPopupWindow();
    }

    private PopupWindow popup() {
        return popup(host);
    }

    @Test
    public void mineTabShowsTheProfileAndCountsFromTheServer() {
        login(host, "13800001234");
        produce(2);
        // One like and one read message: the seed holds 5 messages (the messages test adds 20 and
        // then expects 25), so the unread count shown is 5 - 1 = 4.
        HttpManager.INSTANCE.collectVideo(3).blockingFirst();
        HttpManager.INSTANCE.unMessageRead(1).blockingFirst();
        MainActivity main = mineTab();
        assertEquals("来电用户1", text(main, R.id.tv_nick_name));
        assertEquals("2", text(main, R.id.tv_produce_num));
        assertEquals("1", text(main, R.id.tv_like_num));
        assertEquals("4", text(main, R.id.tv_msg_num));
    }

    @Test
    public void profileChangesTheNicknameAndUploadsTheAvatar() throws IOException {
        login(host, "13800001234");
        MainActivity main = mineTab();
        main.findViewById(R.id.head_view).performClick();
        MySelfMessageActivity profile = host.next(MySelfMessageActivity.class);
        // The phone number is shown with its middle four digits masked.
        assertEquals("1380****1234", text(profile, R.id.et_phone));

        profile.findViewById(R.id.et_nickname).performClick();
        EditText input = popup().getContentView().findViewById(R.id.mEditEt);
        // An empty DONE must only toast; the nickname is sent only once there is text.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.toast("内容不能为空");
        input.setText("小明");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.waitUntil(() -> "小明".equals(me().get("nickName").getAsString()));
        assertEquals("小明", text(profile, R.id.et_nickname));

        profile.findViewById(R.id.tv_click_change_avatar).performClick();
        pick(profile, picture("avatar.png"));
        // An empty headImg means no avatar yet, so the wait ends only after the upload has stored
        // its address on the user.
        host.waitUntil(() -> !me().get("headImg").getAsString().isEmpty());
        String headImg = me().get("headImg").getAsString();
        assertTrue(headImg, headImg.startsWith("http://laidiandaren.cn-gd.ufileos.com/image/"));
        // Stripping the storage prefix leaves the object key, which must be present in the test
        // server's bucket, proving the bytes were uploaded and not only the address saved.
        String key = headImg.substring("http://laidiandaren.cn-gd.ufileos.com/".length());
        assertTrue(host.server.dump().getAsJsonObject("bucket").has(key));

        profile.finish();
        // Pausing and resuming the main screen makes the mine tab reload the profile with the new
        // avatar.
        mainScreen.pause().resume();
        SimpleDraweeView avatar = main.findViewById(R.id.sdv_head_img);
        // The tab loads the stored avatar from the bucket, signed.
        host.waitUntil(() -> String.valueOf(avatar.getController()).contains("uri=" + host.server.bucketUrl() + key + "?"));
    }

    /**
     * Returns null when no view shows the text, so tests can assert that a button is absent.
     */
    private View withText(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The row must already be laid out, for example by tap or list, or the holder lookup throws.
     */
    private String name(RecyclerView rv, int position) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_video_name)).getText().toString();
    }

    @Test
    public void myWorksComeInPagesAndOpenTheDetailList() {
        login(host, "13800001234");
        // 21 works overflow the first 20-row page, so the list needs a pull up to show them all.
        produce(21);
        mineTab().findViewById(R.id.mMyProduceClickV).performClick();
        MyProduceActivity works = host.next(MyProduceActivity.class);
        RecyclerView rv = pages(works, R.id.mVideoListRv, 21);
        tap(rv, 20);
        assertEquals("作品1", name(rv, 20));
        Intent open = host.started(i -> new ComponentName(host.app, VideoListActivity.class).equals(i.getComponent()));
        // The detail list gets the tapped position and all 21 loaded items, not only the first
        // page.
        assertEquals(3, open.getIntExtra("type", 0));
        assertEquals(20, open.getIntExtra("position", -1));
        ArrayList<VideoListBean> videos = open.getParcelableArrayListExtra("videoListBean");
        assertEquals(21, videos.size());
        assertEquals("作品1", videos.get(20).getName());
    }

    @Test
    public void editModeDeletesSeveralWorksOnceWorksExistAfterAnEmptyList() {
        login(host, "13800001234");
        mineTab().findViewById(R.id.mMyProduceClickV).performClick();
        MyProduceActivity works = host.next(MyProduceActivity.class);
        Button button = works.findViewById(R.id.btn_delete);
        // With no works, the button reads 创作 and no 编辑 entry is shown; the same button turns into
        // delete in edit mode.
        host.waitUntil(() -> "创作".equals(button.getText().toString()));
        assertEquals(null, withText(works, "编辑"));

        produce(3);
        pull(works, true);
        RecyclerView rv = list(works, R.id.mVideoListRv, 3);
        host.waitUntil(() -> withText(works, "编辑") != null && withText(works, "编辑").isShown());
        withText(works, "编辑").performClick();
        assertTrue(button.isShown());
        button.performClick();
        // Pressing delete with nothing selected only toasts.
        host.toast("请您选择删除的视频");
        // Rows 0 and 2 of 作品3, 作品2, 作品1 (newest first) select 作品3 and 作品1, so only 作品2 should
        // remain on the server and in the list.
        tap(rv, 0);
        tap(rv, 2);
        button.performClick();
        popup().getContentView().findViewById(R.id.tv_confirm).performClick();
        host.toast("删除成功");
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        JsonArray videos = host.server.dump().getAsJsonArray("videos");
        List<String> mine = new ArrayList<>();
        // Counts only videos owned by user 1, the logged-in user, because the server's videos also
        // include others.
        for (JsonElement v : videos) if (v.getAsJsonObject().get("ownerId").getAsInt() == 1) mine.add(v.getAsJsonObject().get("name").getAsString());
        assertEquals(java.util.Collections.singletonList("作品2"), mine);
        assertEquals("作品2", name(rv, 0));
    }

    @Test
    public void myLikesComeInPagesAndOpenTheDetailList() {
        login(host, "13800001234");
        // Likes videos 1 to 21, one more than a page, so the likes list needs a pull up.
        for (int id = 1; id <= 21; id++) HttpManager.INSTANCE.collectVideo(id).blockingFirst();
        mineTab().findViewById(R.id.mLikeClickV).performClick();
        MyLikeActivity likes = host.next(MyLikeActivity.class);
        RecyclerView rv = pages(likes, R.id.mVideoListRv, 21);
        tap(rv, 0);
        assertEquals("花海蝴蝶", name(rv, 0));
        Intent open = host.started(i -> new ComponentName(host.app, VideoListActivity.class).equals(i.getComponent()));
        assertEquals(4, open.getIntExtra("type", 0));
        assertEquals(0, open.getIntExtra("position", -1));
        ArrayList<VideoListBean> videos = open.getParcelableArrayListExtra("videoListBean");
        assertEquals(21, videos.size());
        // Every entry handed to the detail list keeps the like state it had in the likes list.
        assertEquals(2, videos.get(0).getIsCollect());
    }

    @Test
    public void withoutLikesGoBrowseSwitchesToTheHomeFeed() {
        login(host, "13800001234");
        MainActivity main = mineTab();
        main.findViewById(R.id.mLikeClickV).performClick();
        MyLikeActivity likes = host.next(MyLikeActivity.class);
        // Lifecycle is driven by hand here: once 我的喜欢 covers the main screen, it is paused and
        // stopped as Android would do.
        mainScreen.pause().stop(); // covered by 我的喜欢
        host.waitUntil(() -> likes.findViewById(R.id.btn_look) != null && likes.findViewById(R.id.btn_look).isShown());
        assertEquals("暂无喜欢，快去逛逛吧！", text(likes, R.id.tv_empty_subscribe));
        likes.findViewById(R.id.btn_look).performClick();
        assertTrue(likes.isFinishing());
        // The go-browse tap has only queued a switch; the main screen acts on it when it comes
        // back.
        mainScreen.restart().resume();
        // Fragment 1 is the one tv_mine shows and fragment 0 the one tv_home shows, as the two
        // clicks at the end check; the tab buttons must still work after the switch.
        host.waitUntil(() -> main.getSupportFragmentManager().getFragments().get(1).isHidden());
        assertFalse(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.mViewPager)).getCurrentItem());
        main.findViewById(R.id.tv_mine).performClick();
        host.waitUntil(() -> main.getSupportFragmentManager().getFragments().get(0).isHidden());
        main.findViewById(R.id.tv_home).performClick();
        host.waitUntil(() -> main.getSupportFragmentManager().getFragments().get(1).isHidden());
    }

    @Test
    public void messagesComeInPagesAndTappingOneMarksItReadAndOpensIt() {
        login(host, "13800001234");
        // The test edits the server's seed in place before any screen loads it, copying the first
        // message 20 times as ids 6 to 25 with rising addTime, which gives 25 messages over two
        // pages.
        JsonArray seeded = host.server.seed().getAsJsonArray("messages");
        for (int i = 6; i <= 25; i++) {
            JsonObject m = seeded.get(0).getAsJsonObject().deepCopy();
            m.addProperty("id", i);
            m.addProperty("addTime", 1700000000000L + i);
            seeded.add(m);
        }
        mineTab().findViewById(R.id.mMsgClickV).performClick();
        MessageActivity messages = host.next(MessageActivity.class);
        RecyclerView rv = pages(messages, R.id.mMessageListRv, 25);
        rv.scrollToPosition(0);
        host.run(java.time.Duration.ofMillis(100));
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("版本更新提醒", ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        assertEquals("新版本1.0.1已发布，修复了一些已知问题。", ((TextView) row.findViewById(R.id.tv_message)).getText().toString().trim());
        // The dot marks an unread message.
        assertTrue(row.findViewById(R.id.v_message_dot).isShown());
        row.performClick();
        H5Activity page = host.next(H5Activity.class);
        assertEquals("版本更新提醒", page.getIntent().getStringExtra("title"));
        assertEquals(0, page.getIntent().getIntExtra("type", 1));
        // The page address is the server's media path for message 5, the message in the first row.
        assertEquals(host.server.apiUrl().replace("api/", "media/message_5.html"), page.getIntent().getStringExtra("url"));
        // Only the tapped message is recorded as read, so the dot clears in row 0 but stays in row
        // 1.
        host.waitUntil(() -> me().getAsJsonArray("readMessages").toString().equals("[5]"));
        host.waitUntil(() -> !rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_message_dot).isShown());
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.v_message_dot).isShown());
    }

    @Test
    public void customerServiceShowsAnswersAndDialsTheServersPhone() {
        login(host, "13800001234");
        MainActivity main = mineTab();
        // The main screen stores the service phone from the server; the center then reads it from
        // the stored value, so the test waits for it first.
        host.waitUntil(() -> "400-800-1234".equals(SPUtils.Companion.instance().getString("customer_service_phone")));
        main.findViewById(R.id.tv_service_center).performClick();
        CustomerServiceCenterActivity center = host.next(CustomerServiceCenterActivity.class);
        assertEquals("400-800-1234", text(center, R.id.tv_custom_service));
        RecyclerView rv = list(center, R.id.question_rv, 6);
        assertEquals("来电秀设置后不显示怎么办？", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_question_name)).getText().toString());
        tap(rv, 0);
        CustomQuestionActivity answer = host.next(CustomQuestionActivity.class);
        assertEquals("请在设置中打开悬浮窗和电话权限，并允许应用自启动。", text(answer, R.id.tv_custom_question).trim());

        center.findViewById(R.id.service_phone).performClick();
        Intent dial = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void feedbackRefusesEmptyTextThenUploadsPicturesAndSends() throws IOException {
        login(host, "13800001234");
        host.start(CustomerServiceCenterActivity.class).findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = host.next(FeedbackActivity.class);
        feedback.findViewById(R.id.btn_submit_feedback).performClick();
        host.toast("请您输入反馈意见的内容");

        // Before any pick, the grid holds a single cell.
        RecyclerView grid = list(feedback, R.id.rv_picture, 1);
        boolean[] redrawn = new boolean[1];
        // onChanged fires on a full redraw; the flag shows that the grid was redrawn after the
        // uploads and not only that items were inserted.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        tap(grid, 0);
        pick(feedback, picture("a.png"), picture("b.png"));
        // The grid is redrawn once both pictures are uploaded.
        host.waitUntil(() -> redrawn[0]);
        // Two pictures plus the first cell make 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) feedback.findViewById(R.id.etn_feedback)).setText("画面很好看");
        feedback.findViewById(R.id.btn_submit_feedback).performClick();
        host.waitUntil(() -> host.server.dump().getAsJsonArray("feedback").size() == 1);
        JsonObject sent = host.server.dump().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("画面很好看", sent.get("content").getAsString());
        // imgs is one comma-separated string, and each part must be stored in the bucket.
        String[] imgs = sent.get("imgs").getAsString().split(",");
        assertEquals(2, imgs.length);
        for (String img : imgs) {
            assertTrue(host.server.dump().getAsJsonObject("bucket").has(img.replace("http://laidiandaren.cn-gd.ufileos.com/", "")));
        }
        // A popup appears after sending, and the screen then finishes.
        popup();
        host.waitUntil(feedback::isFinishing);
    }

    @Test
    public void aPictureWhoseUploadFailsLeavesTheFeedbackGrid() throws IOException {
        login(host, "13800001234");
        host.start(CustomerServiceCenterActivity.class).findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = host.next(FeedbackActivity.class);
        RecyclerView grid = list(feedback, R.id.rv_picture, 1);
        // The app reads this property for its storage address, and port 1 on the loopback address
        // refuses the connection; finally restores the property so later tests in the process
        // upload normally.
        System.setProperty("laidian.bucket", "http://127.0.0.1:1/"); // the storage can't be reached
        try {
            tap(grid, 0);
            pick(feedback, picture("a.png"));
            host.toast("图片上传失败");
        } finally {
            System.setProperty("laidian.bucket", host.server.bucketUrl());
        }
        // The failed picture is not added, so the grid still holds only its first cell.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void shareShowsTheServersShareImage() {
        login(host, "13800001234");
        mineTab().findViewById(R.id.tv_share).performClick();
        PopupWindow share = popup();
        String image = host.server.apiUrl().replace("api/", "media/share.png");
        // The share image address is stored once the server has answered, and the popup then loads
        // that address.
        host.waitUntil(() -> image.equals(SPUtils.Companion.instance().getString("share_image")));
        host.waitUntil(() -> String.valueOf(((SimpleDraweeView) share.getContentView().findViewById(R.id.mSimpleDraweeView))
                .getController()).contains("uri=" + image));
        share.getContentView().findViewById(R.id.mShareWechatIv).performClick();
        // Tapping a share target closes the popup.
        assertFalse(share.isShowing());
    }
}
