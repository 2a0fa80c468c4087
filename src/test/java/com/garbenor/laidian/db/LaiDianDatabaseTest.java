/*
 * Round-trips rows through the Room DAOs: insert, update by key, then read back. The Host rule
 * closes and clears the database singleton before each test, so setUp gets a newly opened
 * instance. The last test fills four tables with raw SQL and checks their read methods.
 */
package com.garbenor.laidian.db;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.db.entity.AllCallVideoEntity;
import com.garbenor.laidian.db.entity.CallVideoEntity;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.db.entity.ToTelegramEntity;
import com.garbenor.laidian.db.entity.WallPaperEntity;
import com.garbenor.laidian.network.entity.SubmitAddressbookBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaiDianDatabaseTest {
    @Rule
    public final Host host = new Host();

    private LaiDianDatabase db;

    @Before
    public void setUp() {
        // A new instance per test, since Host cleared the earlier one.
        db = LaiDianDatabase.getInstance(host.app);
    }

    @Test
    public void callVideosContactsAndDownloadedVideosRoundTrip() {
        CallVideoDao callVideos = db.getCallVideoDao();
        // An unknown phone reads as null rather than throwing.
        assertNull(callVideos.queryCallVideo("13800138000"));
        callVideos.insertCallVideo(new CallVideoEntity("/v/a.mp4", "13800138000", "content://p/1", "张三", CallVideoEntity.CALL_VIDEO_TYPE));
        callVideos.updateCallVideo("/v/b.mp4", "13800138000", "content://p/2", "老张");
        CallVideoEntity zhang = callVideos.queryCallVideo("13800138000");
        assertEquals(Arrays.asList("/v/b.mp4", "content://p/2", "老张"), Arrays.asList(zhang.videoUrl, zhang.avatarUrl, zhang.nickname));
        assertEquals(CallVideoEntity.CALL_VIDEO_TYPE, zhang.type);

        AllCallVideoDao allCalls = db.getAllCallVideoDao();
        allCalls.insertAllCallVideo(new AllCallVideoEntity("/v/a.mp4", 1));
        allCalls.updateAllCallVideo("/v/c.mp4", 1);
        assertEquals("/v/c.mp4", allCalls.getAllCallVideo(1).getVideoUrl());
        // One row for key 1 after the update shows updateAllCallVideo changed the row rather than
        // adding one.
        assertEquals(1, allCalls.getItemCallVideo(1).size());
        assertNull(allCalls.getAllCallVideo(2));

        ContactPhoneDao contacts = db.getContactPhoneDao();
        // Both contacts go in with one call. The empty photo URI and the last constructor argument
        // are read back for the second contact.
        contacts.insertContact(Arrays.asList(new SubmitAddressbookBean("张三", "13800138000", false, "content://p/1", 2, 7),
                new SubmitAddressbookBean("李四", "13912345678", false, "", 2, 8)));
        SubmitAddressbookBean found = contacts.getContact("13912345678");
        assertEquals(Arrays.asList("李四", "", 8), Arrays.asList(found.getName(), found.getPhotoURI(), found.getNameRawId()));
        assertEquals(2, contacts.getAllContact().size());

        ToTelegramDao own = db.getToTelegramDao();
        own.insertToTelegram(new ToTelegramEntity("13800138000", "/v/a.mp4", "张三", false));
        // Both setters are keyed by phone and change the same row.
        own.setToTelegram("/v/d.mp4", "13800138000");
        own.setIsShield(true, "13800138000");
        ToTelegramEntity telegram = own.getToTelegram("13800138000");
        assertEquals("/v/d.mp4", telegram.getVideoUrl());
        // The entity's getter is spelled isShied.
        assertTrue(telegram.isShied());
        assertNull(own.getToTelegram("13912345678"));
    }

    @Test
    public void callScreenStylesAndWallpapersRoundTrip() {
        db.getIndividuationAvatarStyleDao().insertIndividuationAvatar(new IndividuationAvatarStyleEntity("box1.png", 1));
        // queryIndividuationAvatar takes no key, so the test expects it to read back the one row
        // even though the update is given 2 and the insert gave 1.
        db.getIndividuationAvatarStyleDao().updateHeadImg("box2.png", 2);
        assertEquals("box2.png", db.getIndividuationAvatarStyleDao().queryIndividuationAvatar().getHeadImg());
        db.getIndividuationButtonStyleDao().insertIndividuationButton(new IndividuationButtonStyleEntity("up1.png", "down1.png", 1));
        // The new style id 4 replaces the 1 given at insert, along with both images.
        db.getIndividuationButtonStyleDao().updateHangupOrDownImg("up2.png", "down2.png", 4);
        IndividuationButtonStyleEntity buttons = db.getIndividuationButtonStyleDao().queryIndividuationButton();
        assertEquals(Arrays.asList("up2.png", "down2.png", 4), Arrays.asList(buttons.getHangUpImg(), buttons.getHangDownImg(), buttons.getButtonStyleId()));
        db.getIndividuationHangModeStyleDao().insertIndividuationHangMode(new IndividuationHangModeStyleEntity("1"));
        db.getIndividuationHangModeStyleDao().updateHangMode("3");
        assertEquals("3", db.getIndividuationHangModeStyleDao().queryIndividuationHangMode().getHangUpOrDownMode());
        // After deleteAll, the no-key query gives null.
        db.getIndividuationHangModeStyleDao().deleteAllIndividuationHangMode();
        assertNull(db.getIndividuationHangModeStyleDao().queryIndividuationHangMode());

        WallPaperDao wallPapers = db.getWallPaperDao();
        assertNull(wallPapers.queryWallPaperData(1));
        // Wallpaper rows are keyed by their type, here 1.
        wallPapers.insertWallPaper(new WallPaperEntity("/v/a.mp4", 1));
        wallPapers.updateWallPaper("/v/b.mp4", 1);
        assertEquals("/v/b.mp4", wallPapers.queryWallPaperData(1).getVideoUrl());
        assertEquals(1, wallPapers.queryWallPaperData(1).getWallPaperType());
    }

    @Test
    public void theCallWindowsOtherTablesReadTheirRows() {
        // These tables are written directly through the open helper with bound arguments, since
        // the test exercises only their read methods.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO RemarkEntity (phone, remark, isRemarked) VALUES (?, ?, ?)", new Object[]{"13800138000", "老张", 1});
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO ModelSettingEntity (id, status, display) VALUES (?, ?, ?)", new Object[]{1, 2, "3"});
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO DisplayEntity (id, port) VALUES (?, ?)", new Object[]{1, 3});
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO MediaEntity (id, videoUrl) VALUES (?, ?)", new Object[]{1, "/v/m.mp4"});
        assertEquals("老张", db.getRemarkDao().getRemark("13800138000").getRemark());
        // The 1 stored in isRemarked reads back as true.
        assertTrue(db.getRemarkDao().getRemark("13800138000").getIsRemarked());
        assertNull(db.getRemarkDao().getRemark("13912345678"));
        // getStatus yields a boxed Integer, so the expected value is boxed too and compared as an
        // object.
        assertEquals(Integer.valueOf(2), db.getModelSettingDao().getModel().getStatus());
        // display was written as the string "3" and reads back as a string.
        assertEquals("3", db.getModelSettingDao().getModel().getDisplay());
        assertEquals(3, db.getDisplayDao().getDisplay().getPort());
        assertEquals("/v/m.mp4", db.getMediaDao().getMedia().getVideoUrl());
    }
}
