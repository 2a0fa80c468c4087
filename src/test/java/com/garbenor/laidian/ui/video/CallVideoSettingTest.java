/*
 * Robolectric tests that set a catalogue video as the call show, for incoming or outgoing calls
 * and for all contacts or chosen ones. Each test begins from setUp, which registers a fake
 * contacts provider, grants the overlay and battery permissions and logs a user in. The helpers
 * build on each other: openTheDetailList starts the detail list, openSettingSheetFromTheDetailList
 * opens its setting sheet, and pickContactsFor goes on to the contact picker. Results are checked
 * in four places: the server's user settings, the local database, the contacts provider's
 * ringtones and the system ringtone setting.
 */
package com.garbenor.laidian.ui.video;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.download.DownloadLibrary;
import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.CallVideoEntity;
import com.garbenor.laidian.manager.Constant;
import com.garbenor.laidian.network.HttpManager;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;
import com.garbenor.laidian.network.entity.VideoListBean;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import cn.sinata.xldutils.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallVideoSettingTest {
    /**
     * The JUnit rule giving each test its app, fake server and view helpers.
     */
    @Rule
    public final Host host = new Host();

    /**
     * The provider set up in setUp; tests add rows to it and read back the ringtones the app
     * writes.
     */
    private Contacts contacts;
    /**
     * The id returned by the login in setUp, which settings() uses to read this user's settings
     * from the server.
     */
    private int userId;

    /** The device's contacts as its contacts provider gives them: phone rows, and each contact's ringtone. */
    public static class Contacts extends ContentProvider {
        /**
         * One row per phone number, in the column order of query below; rows come back in the
         * order they were added.
         */
        final List<Object[]> phones = new ArrayList<>();
        /**
         * Keyed by the contact id parsed from the update URI, so a second update for the same
         * contact overwrites and the size counts distinct contacts.
         */
        final Map<Long, String> ringtones = new HashMap<>();

        /**
         * The photo URI column is always left null.
         */
        void add(long id, String name, String number) {
            phones.add(new Object[]{id, name, number, null});
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI});
            for (Object[] row : phones) cursor.addRow(row);
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            ringtones.put(ContentUris.parseId(uri), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contacts.add(1, "张三", "138 0013 8000");
        contacts.add(2, "李四", "+8613912345678");
        // Together with the overlay grant below, this keeps the permission prompts away unless a
        // test withdraws a grant, as the first test does.
        shadowOf(host.app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(host.app.getPackageName(), true);
        ShadowSettings.setCanDrawOverlays(true);
        // Every source the player opens reports 1000 ms and can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        userId = host.login("13700001111");
    }

    /**
     * Reads the "settings" object of the logged-in user from the server's data.
     */
    private JsonObject settings() {
        return host.user(userId).getAsJsonObject("settings");
    }

    private String shareImage() {
        // Returns the image of the first banner whose type is 4; the outgoing-call success
        // compares the stored share image with this value.
        for (JsonElement b : host.server.dump().getAsJsonArray("banners")) {
            if (b.getAsJsonObject().get("type").getAsInt() == 4) return b.getAsJsonObject().get("img").getAsString();
        }
        throw new AssertionError("no share image");
    }

    /** Runs the main looper's due tasks one at a time, its clock standing, until the view shows (the next may take it away). */
    private View caught(int id) {
        // Tasks are run one at a time instead of idling the looper, so a short-lived view such as
        // the loading text is seen before a later task removes it.
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        // A wall-clock deadline of 60 seconds (60,000,000,000 ns), needed because the looper's own
        // clock stands still here.
        long end = System.nanoTime() + 60_000_000_000L;
        while (host.view(id) == null && System.nanoTime() < end) {
            // When nothing is due, park for 1 ms so other threads can post their results.
            if (looper.isIdle()) LockSupport.parkNanos(1_000_000);
            else looper.runOneTask();
        }
        assertNotNull(host.view(id));
        return host.view(id);
    }

    private List<VideoListBean> videos() {
        // Blocks for the first emission of the list call and copies its data; openTheDetailList
        // makes the same call, so index 0 refers to the same video in both.
        return new ArrayList<>(HttpManager.INSTANCE.getVideoList(20, 1, "1", "").blockingFirst().getData());
    }

    /** The detail list of the first category, as its category page opens it. */
    private VideoListBean openTheDetailList() {
        ArrayList<VideoListBean> list = new ArrayList<>(videos());
        Intent intent = new Intent(host.app, VideoListActivity.class);
        intent.putParcelableArrayListExtra("videoListBean", list);
        // Category "1" is the category the list was fetched from, and position 0 makes the
        // returned first bean the one whose id the tests compare with the server.
        intent.putExtra("classId", "1").putExtra("position", 0).putExtra("type", 1);
        host.start(VideoListActivity.class, intent);
        return list.get(0);
    }

    /** The detail list's 设为来电秀 with every permission given and the guides seen before. */
    private VideoListBean openSettingSheetFromTheDetailList() {
        // Setting these preferences means the tap below goes straight to the setting sheet, since
        // the first test shows the auto-start prompt is what sets AUTO_PERMISSION.
        SPUtils.Companion.instance().put(Constant.AUTO_PERMISSION, true).put(Constant.GUIDE_FIVE, true)
                .put(Constant.GUIDE_SIX, true).apply();
        VideoListBean video = openTheDetailList();
        host.click(R.id.tv_call_video);
        return video;
    }

    /**
     * sheetOption is mComeCallTv (incoming) or mToTelegramTv (outgoing); the assign-contacts icon
     * then starts the picker, which is returned.
     */
    private ContactListActivity pickContactsFor(int sheetOption) {
        openSettingSheetFromTheDetailList();
        host.click(sheetOption);
        host.click(R.id.mAssignContactIv);
        return host.next(ContactListActivity.class);
    }

    @Test
    public void theDetailListAsksForEachMissingPermissionThenSetsTheVideoForAllIncomingCalls() {
        // With overlays refused, the first tap gives the 悬浮框 prompt instead of the sheet.
        ShadowSettings.setCanDrawOverlays(false);
        // The local path is the download directory plus the video's URL; giving it an audio track
        // lets the app extract the sound it later sets as the ringtone.
        String local = DownloadLibrary.VIDEO_PATH + videos().get(0).getUrl();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(local), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), new byte[64]);
        VideoListBean video = openTheDetailList();

        host.click(R.id.tv_call_video);
        assertTrue(host.text(R.id.tv_msg).contains("悬浮框"));
        host.click(R.id.deny_btn);
        host.started(i -> Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(i.getAction()));
        ShadowSettings.setCanDrawOverlays(true);

        host.click(R.id.tv_call_video);
        assertTrue(host.text(R.id.tv_msg).contains("自启动"));
        host.click(R.id.deny_btn);
        host.started(i -> Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(i.getAction()));
        // Declining the auto-start prompt still records it as handled, so the third tap reaches
        // the sheet.
        assertTrue(SPUtils.Companion.instance().getBoolean(Constant.AUTO_PERMISSION));

        assertEquals("设置为去电秀", host.text(R.id.mToTelegramTv));
        assertEquals("设置壁纸", host.text(R.id.mAutoWallTv));
        host.click(R.id.mComeCallTv);
        host.click(R.id.tv_next);
        assertEquals("设置为来电秀", host.text(R.id.mTitleTv));
        assertNotNull(host.view(R.id.mAssignContactIv));
        host.click(R.id.mAllContactIv);
        // The loading view is short-lived, so it is caught with caught() rather than read after
        // the looper idles.
        assertEquals("设置中...", ((TextView) caught(R.id.tv_loading)).getText().toString());

        SetRingTransparentActivity ring = host.next(SetRingTransparentActivity.class);
        assertEquals("设置成功，\n联系人给你打电话时，手机将显示此短视频！", host.text(R.id.mMessageContent));
        JsonObject set = settings();
        assertEquals(1, set.get("isComeSet").getAsInt());
        // comeSetType 2 is what the server records for all contacts;
        // chosenContactsGetTheVideoAndTheirRingtone records 1 for chosen ones.
        assertEquals(2, set.get("comeSetType").getAsInt());
        assertEquals(video.getId(), set.get("comeSetVideoId").getAsInt());
        LaiDianDatabase db = LaiDianDatabase.getInstance(host.app);
        // Both numbers are found in their normalized form, and 李四 keeps raw contact id 2.
        assertEquals("张三", db.getContactPhoneDao().getContact("13800138000").getName());
        assertEquals(Integer.valueOf(2), db.getContactPhoneDao().getContact("13912345678").getNameRawId());
        assertEquals(local, db.getAllCallVideoDao().getAllCallVideo(1).getVideoUrl());

        // The system ringtone setting holds a URI; querying it shows the audio row the app
        // inserted and flagged as a ringtone.
        Uri ringtone = Uri.parse(Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE));
        try (Cursor audio = host.app.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(audio.moveToFirst());
            assertTrue(audio.getString(audio.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)).startsWith("video_1.m4a"));
            assertEquals(1, audio.getInt(audio.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)));
        }
        assertTrue(ring.isFinishing());
    }

    @Test
    public void theDetailListSetsTheVideoForAllOutgoingCalls() {
        VideoListBean video = openSettingSheetFromTheDetailList();
        host.click(R.id.mToTelegramTv);
        assertEquals("设置为去电秀", host.text(R.id.mTitleTv));
        host.click(R.id.mAllContactIv);

        assertEquals(" 设置成功，\n给通讯录其他来电达人用户打电话时，\n对方手机将显示此短视频！", host.text(R.id.mMessageContent));
        // The latest dialog, the loading one, has been dismissed once the success text shows.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        JsonObject set = settings();
        assertEquals(1, set.get("isToSet").getAsInt());
        assertEquals(2, set.get("toSetType").getAsInt());
        assertEquals(video.getId(), set.get("toSetVideoId").getAsInt());
    }

    @Test
    public void chosenContactsGetTheVideoAndTheirRingtone() {
        ContactListActivity picker = pickContactsFor(R.id.mComeCallTv);
        RecyclerView list = picker.findViewById(R.id.mContactListRv);
        // The trailing [#] header has no contacts beneath it.
        assertEquals("[L] 李四 [Z] 张三 [#]", rows(list));
        ((TextView) picker.findViewById(R.id.mSearchKeywordEtn)).setText("139");
        assertEquals("[L] 李四 [#]", rows(list));
        pick(list, "李四");
        ((TextView) picker.findViewById(R.id.mSearchKeywordEtn)).setText("");
        pick(list, "张三");
        assertEquals("确定设置 (2)", ((TextView) picker.findViewById(R.id.mSureSettingBtn)).getText().toString());
        picker.findViewById(R.id.mSureSettingBtn).performClick();

        host.next(SetRingTransparentActivity.class);
        assertEquals("设置成功，\n联系人给你打电话时，\n手机将显示此短视频！", host.text(R.id.mMessageContent));
        JsonObject set = settings();
        assertEquals(1, set.get("comeSetType").getAsInt());
        // The numbers are joined in the order they were picked, 李四 first.
        assertEquals("13912345678,13800138000", set.get("comePhones").getAsString());
        LaiDianDatabase db = LaiDianDatabase.getInstance(host.app);
        CallVideoEntity zhang = db.getCallVideoDao().queryCallVideo("13800138000");
        assertEquals("张三", zhang.nickname);
        assertEquals(zhang.videoUrl, db.getCallVideoDao().queryCallVideo("13912345678").videoUrl);
        assertEquals(2, contacts.ringtones.size());
        // Both contacts get the same ringtone, and only these two are written.
        assertEquals(contacts.ringtones.get(1L), contacts.ringtones.get(2L));

        host.click(R.id.tv_ok);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void chosenContactsForOutgoingCallsReachTheServerAndTheSuccessSharesTheServersImage() {
        ContactListActivity picker = pickContactsFor(R.id.mToTelegramTv);
        pick(picker.findViewById(R.id.mContactListRv), "张三");
        picker.findViewById(R.id.mSureSettingBtn).performClick();

        assertEquals("分享", host.text(R.id.tv_ok));
        JsonObject set = settings();
        assertEquals(1, set.get("isToSet").getAsInt());
        assertEquals(1, set.get("toSetType").getAsInt());
        assertEquals("13800138000", set.get("toPhones").getAsString());
        // Outgoing settings reach the server only, so no local call-video row exists for the
        // number.
        assertNull(LaiDianDatabase.getInstance(host.app).getCallVideoDao().queryCallVideo("13800138000"));

        host.click(R.id.tv_ok);
        String image = shareImage();
        // The share image is fetched in the background, so the wait must end before the WeChat
        // share is tapped.
        host.waitUntil(() -> image.equals(SPUtils.Companion.instance().getString("share_image")));
        host.click(R.id.mShareWechatIv);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void contactsChosenBeforeASearchStayChosenAndANameWithADashAndACommaIsKeptWhole() {
        // The name holds a dash and a comma, which must come through the join of numbers and the
        // stored nickname intact.
        contacts.add(3, "Ann-Marie, Li", "13700000000");
        ContactListActivity picker = pickContactsFor(R.id.mComeCallTv);
        RecyclerView list = picker.findViewById(R.id.mContactListRv);
        pick(list, "Ann-Marie, Li");
        ((TextView) picker.findViewById(R.id.mSearchKeywordEtn)).setText("139");
        pick(list, "李四");
        assertEquals("确定设置 (2)", ((TextView) picker.findViewById(R.id.mSureSettingBtn)).getText().toString());
        picker.findViewById(R.id.mSureSettingBtn).performClick();

        host.next(SetRingTransparentActivity.class);
        // Again in pick order: the contact chosen before the search comes first.
        assertEquals("13700000000,13912345678", settings().get("comePhones").getAsString());
        assertEquals("Ann-Marie, Li", LaiDianDatabase.getInstance(host.app).getCallVideoDao().queryCallVideo("13700000000").nickname);
        assertEquals(contacts.ringtones.get(3L), contacts.ringtones.get(2L));
        assertEquals(2, contacts.ringtones.size());
    }

    /**
     * Here the picker is started directly with its contacts, including one with an empty name.
     */
    @Test
    public void allContactsComeChosenAndAContactWithoutANameIsListed() {
        ArrayList<SubmitAddressbookBean> people = new ArrayList<>();
        people.add(new SubmitAddressbookBean("张三", "13800138000", false, "", 2, 1));
        people.add(new SubmitAddressbookBean("", "13700000000", false, "", 2, 3));
        people.add(new SubmitAddressbookBean("李四", "13912345678", false, "", 2, 2));
        Intent intent = new Intent(host.app, ContactListActivity.class).putExtra("contacts", people).putExtra("video_url", "/videos/all.mp4")
                .putExtra("video_bean", videos().get(0)).putExtra("show_type", 1).putExtra("contact_type", 2);
        ContactListActivity picker = host.start(ContactListActivity.class, intent);
        RecyclerView list = picker.findViewById(R.id.mContactListRv);
        // Six items are L, 李四, Z, 张三, #, and the nameless contact under #; rows() shows only five
        // because the empty name disappears when the string is trimmed.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("[L] 李四 [Z] 张三 [#]", rows(list));
        TextView sure = picker.findViewById(R.id.mSureSettingBtn);
        // Contacts passed this way all come chosen, so the button counts 3 and is enabled.
        assertEquals("确定设置 (3)", sure.getText().toString());
        assertTrue(sure.isEnabled());
        sure.performClick();

        host.next(SetRingTransparentActivity.class);
        assertEquals(3, contacts.ringtones.size());
    }

    /**
     * A three-byte file whose name contains a space, so the stored size can be checked as 3.
     */
    private File sound() throws Exception {
        File sound = new File(host.app.getCacheDir(), "my ring.m4a");
        Files.write(sound.toPath(), new byte[]{1, 2, 3});
        return sound;
    }

    @Test
    public void aRingtoneGivenAsAFileUriIsStoredWithItsSize() throws Exception {
        host.start(SetRingTransparentActivity.class, new Intent(host.app, SetRingTransparentActivity.class)
                .putExtra(SetRingTransparentActivity.AUDIO_PATH, Uri.fromFile(sound()).toString()));
        Uri ringtone = Uri.parse(Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE));
        try (Cursor audio = host.app.getContentResolver().query(ringtone, null, null, null, null)) {
            assertTrue(audio.moveToFirst());
            assertEquals(3, audio.getLong(audio.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE)));
        }
    }

    @Test
    public void theRingtoneScreenGivenTheFileOnlyAsItsDataFinishes() throws Exception {
        // Without the AUDIO_PATH extra the screen finishes even though the file is in the intent's
        // data.
        assertTrue(host.start(SetRingTransparentActivity.class, new Intent(host.app, SetRingTransparentActivity.class)
                .setData(Uri.fromFile(sound()))).isFinishing());
    }

    @Test
    public void aRingtoneTheMediaStoreDoesNotTakeLeavesTheRingtoneAsItWas() throws Exception {
        String earlier = "content://media/external/audio/media/7";
        Settings.System.putString(host.app.getContentResolver(), Settings.System.RINGTONE, earlier);
        // Registering the contacts class under the media store authority means insert returns
        // null, so the app gets no URI for the audio.
        Robolectric.setupContentProvider(Contacts.class, MediaStore.AUTHORITY); // stores nothing: insert gives null
        SetRingTransparentActivity ring = host.start(SetRingTransparentActivity.class, new Intent(host.app, SetRingTransparentActivity.class)
                .putExtra(SetRingTransparentActivity.AUDIO_PATH, sound().getPath()));
        assertTrue(ring.isFinishing());
        assertEquals(earlier, Settings.System.getString(host.app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void contactsAreGroupedUnderTheirLettersAndTheSideBarScrollsToTheLettersHeader() {
        ArrayList<SubmitAddressbookBean> people = new ArrayList<>();
        String[] names = {"张三", "Zoe", "阿明", "Bob", "陈晨", "丁一", "李四", "王五", "赵六", "曹操", "123", "Eve", "冯七", "高八"};
        // Numbers are "1380000000" plus i % 10, so i = 10 to 13 reuse the endings 0 to 3; for
        // example 张三 (i = 0) and 123 (i = 10) share 13800000000.
        for (int i = 0; i < names.length; i++) people.add(new SubmitAddressbookBean(names[i], "1380000000" + i % 10, false, "", 2, i + 1));
        Intent intent = new Intent(host.app, ContactListActivity.class).putExtra("contacts", people)
                .putExtra("video_bean", videos().get(0)).putExtra("show_type", 1).putExtra("contact_type", 1);
        ContactListActivity picker = host.start(ContactListActivity.class, intent);
        RecyclerView list = picker.findViewById(R.id.mContactListRv);
        // Chinese names sort under their pinyin initials, 张三 and 赵六 come before Zoe under Z, and
        // the digits-only name goes under #.
        assertEquals("[A] 阿明 [B] Bob [C] 曹操 陈晨 [D] 丁一 [E] Eve [F] 冯七 [G] 高八 [L] 李四 [W] 王五 [Z] 张三 赵六 Zoe [#] 123", rows(list));

        View bar = picker.findViewById(R.id.mQuickSideBarView);
        // Touching one pixel above the bar's bottom selects its last letter.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
        host.run(Duration.ofMillis(200));
        // The item before the last, here the [#] header above 123, is laid out after the scroll.
        assertNotNull(list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 2));
    }

    /** The rows of the contact list: letter headers in brackets, then their contacts' names. */
    @SuppressWarnings("unchecked")
    private String rows(RecyclerView list) {
        // Each position is bound into a fresh holder rather than read from the laid-out children,
        // so rows off screen are included too.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView letter = holder.itemView.findViewById(R.id.tv_letter);
            // Header rows are recognised by their letter view; other rows give their name, so an
            // empty name adds only a space.
            rows.append(letter != null ? " [" + letter.getText() + "]" : " " + ((TextView) holder.itemView.findViewById(R.id.mNameTv)).getText());
        }
        // Trimming removes the leading space and also any trailing empty name.
        return rows.toString().trim();
    }

    /** Picks the contact row with this name in the shown list. */
    private void pick(RecyclerView list, String name) {
        // Lets the list lay out after a search text change before its children are read.
        host.run(Duration.ofMillis(100));
        // Only attached children are scanned, so the contact must be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.mNameTv);
            if (shown != null && name.contentEquals(shown.getText())) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
