/*
 * Covers the personalization screens opened from the detail list's iv_individuation menu of three
 * rows. Two rows open IndividuationAvatarBoxOrButtonActivity, for avatar frames or the button
 * pair, and the third opens CallPhoneButtonModeActivity. Each test previews a style, applies it,
 * then checks the user's settings on the fake server and the row stored in LaiDianDatabase.
 * login() sets the user id and database handle the tests share. choose() walks the menu to a row's
 * screen, and apply() picks a style, confirms the success dialog and expects the screen to close.
 */
package com.garbenor.laidian.ui.video;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garbenor.laidian.Host;
import com.garbenor.laidian.R;
import com.garbenor.laidian.db.LaiDianDatabase;
import com.garbenor.laidian.db.entity.IndividuationAvatarStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationButtonStyleEntity;
import com.garbenor.laidian.db.entity.IndividuationHangModeStyleEntity;
import com.garbenor.laidian.network.entity.UserIconSetBean;
import com.garbenor.laidian.views.NoScrollViewPager;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.garbenor.laidian.ui.video.Screens.tapRow;
import static com.garbenor.laidian.ui.video.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndividuationTest {
    @Rule
    public final Host host = new Host();
    /**
     * Id returned by Screens.login, used to read the user's settings from the server.
     */
    private int userId;
    private LaiDianDatabase db;

    @Before
    public void login() {
        userId = Screens.login(host);
        db = LaiDianDatabase.getInstance(host.app);
    }

    /** From the detail list's 个性化: the menu of three, and the row's screen. */
    private <A extends android.app.Activity> A choose(int row, Class<A> next) {
        // The menu's labels are checked on every call, so row indexes 0, 1 and 2 always mean the
        // three screens below. host.next returns the next started activity of the given class.
        Screens.detailList(host);
        host.click(R.id.iv_individuation);
        IndividuationActivity menu = host.next(IndividuationActivity.class);
        RecyclerView rv = menu.findViewById(R.id.mIndividuationRv);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("个性头像框", text(rv.getChildAt(0), R.id.tv_individuation_name));
        assertEquals("个性按钮", text(rv.getChildAt(1), R.id.tv_individuation_name));
        assertEquals("个性接挂", text(rv.getChildAt(2), R.id.tv_individuation_name));
        tapRow(host, rv, row);
        return host.next(next);
    }

    /** Taps the style at this position, applies it and confirms 设置成功; the screen closes. */
    @SuppressWarnings("unchecked")
    private UserIconSetBean apply(IndividuationAvatarBoxOrButtonActivity screen, int position) {
        RecyclerView rv = screen.findViewById(R.id.mIndividuationAvatarRv);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() > 0);
        tapRow(host, rv, position);
        UserIconSetBean chosen = ((List<UserIconSetBean>) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()).get(position);
        screen.findViewById(R.id.mAppBtn).performClick();
        assertEquals("设置成功", host.text(R.id.mMessageContent));
        host.click(R.id.tv_ok);
        assertTrue(screen.isFinishing());
        return chosen;
    }

    @Test
    public void avatarFrameIsPreviewedSavedAndASecondChoiceReplacesIt() {
        IndividuationAvatarBoxOrButtonActivity screen = choose(0, IndividuationAvatarBoxOrButtonActivity.class);
        assertEquals("个性头像", text(screen.getWindow().getDecorView(), R.id.mTitleTv));
        // The phone-number preview line is fixed text on this screen.
        assertEquals("139 1234 XXXX", text(screen.getWindow().getDecorView(), R.id.mCallPhoneTv));
        RecyclerView rv = screen.findViewById(R.id.mIndividuationAvatarRv);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() > 0);
        // Tapping row 1 previews frame_2.png in the frame view before anything is saved.
        tapRow(host, rv, 1);
        View box = screen.findViewById(R.id.sdv_individuation_avatar_box);
        assertTrue(Screens.shows(box, "frame_2.png"));

        UserIconSetBean first = apply(screen, 1);
        // Applying position 1 sets headIconId 2 on the server. The database write happens later,
        // so the test waits for it.
        assertEquals(2, host.user(userId).getAsJsonObject("settings").get("headIconId").getAsInt());
        host.waitUntil(() -> db.getIndividuationAvatarStyleDao().queryIndividuationAvatar() != null);
        assertEquals(first.imgOne, db.getIndividuationAvatarStyleDao().queryIndividuationAvatar().getHeadImg());

        // Again: the screen starts with the stored frame, and the new one replaces it.
        screen = host.start(IndividuationAvatarBoxOrButtonActivity.class, screen.getIntent());
        View box2 = screen.findViewById(R.id.sdv_individuation_avatar_box);
        host.waitUntil(() -> Screens.shows(box2, "frame_2.png"));
        UserIconSetBean second = apply(screen, 3);
        // Position 3 sets headIconId 4 and replaces the stored head image and id.
        assertEquals(4, host.user(userId).getAsJsonObject("settings").get("headIconId").getAsInt());
        host.waitUntil(() -> second.imgOne.equals(db.getIndividuationAvatarStyleDao().queryIndividuationAvatar().getHeadImg()));
        IndividuationAvatarStyleEntity stored = db.getIndividuationAvatarStyleDao().queryIndividuationAvatar();
        assertEquals(4, stored.getHeadImgId());
    }

    @Test
    public void buttonPairIsPreviewedAndSaved() {
        IndividuationAvatarBoxOrButtonActivity screen = choose(1, IndividuationAvatarBoxOrButtonActivity.class);
        assertEquals("个性按钮", text(screen.getWindow().getDecorView(), R.id.mTitleTv));
        // Applying with nothing chosen leaves the screen open.
        screen.findViewById(R.id.mAppBtn).performClick();
        assertFalse(screen.isFinishing()); // nothing chosen yet

        RecyclerView rv = screen.findViewById(R.id.mIndividuationAvatarRv);
        host.waitUntil(() -> rv.getAdapter().getItemCount() == 4 && rv.getChildCount() > 0);
        // Row 2 previews answer_3.png and hangup_3.png on the two buttons.
        tapRow(host, rv, 2);
        assertTrue(Screens.shows(screen.findViewById(R.id.sdv_call_phone), "answer_3.png"));
        assertTrue(Screens.shows(screen.findViewById(R.id.sdv_hang_down_phone), "hangup_3.png"));
        UserIconSetBean chosen = apply(screen, 2);

        JsonObject settings = host.user(userId).getAsJsonObject("settings");
        // Applying position 2 sets both button ids on the server to 7, and stores both images with
        // id 7.
        assertEquals(7, settings.get("comeIconUpId").getAsInt());
        assertEquals(7, settings.get("comeIconDownId").getAsInt());
        host.waitUntil(() -> db.getIndividuationButtonStyleDao().queryIndividuationButton() != null);
        IndividuationButtonStyleEntity stored = db.getIndividuationButtonStyleDao().queryIndividuationButton();
        assertEquals(chosen.imgOne, stored.getHangUpImg());
        assertEquals(chosen.imgTwo, stored.getHangDownImg());
        assertEquals(7, stored.getButtonStyleId());
    }

    @Test
    public void answerModeShowsTheStoredButtonsAndSavesTheChosenMode() {
        // Builds a media url on the fake server by replacing the api/ segment of the API url.
        String answer = host.server.apiUrl().replace("api/", "media/answer_4.png");
        // Stores a button pair with id 8 and hang mode "3" before the screen opens, so it starts
        // from these stored values.
        db.getIndividuationButtonStyleDao().insertIndividuationButton(new IndividuationButtonStyleEntity(answer, answer.replace("answer", "hangup"), 8));
        db.getIndividuationHangModeStyleDao().insertIndividuationHangMode(new IndividuationHangModeStyleEntity("3"));
        CallPhoneButtonModeActivity screen = choose(2, CallPhoneButtonModeActivity.class);
        NoScrollViewPager pager = screen.findViewById(R.id.mCallPhoneViewPager);
        // The mode pager has three pages and opens on page 0, whose press button shows the stored
        // answer image.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        View press = screen.findViewById(R.id.mPressHangUpSdv);
        host.waitUntil(() -> Screens.shows(press, "answer_4.png"));

        // Choosing the up-and-down mode moves the pager to page 1 and selects only that mode's
        // button. Its page shows the stored answer image too.
        screen.findViewById(R.id.mUpAndDownModeRb).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.mUpAndDownModeRb).isSelected());
        assertFalse(screen.findViewById(R.id.mPressModeRb).isSelected());
        host.waitUntil(() -> Screens.shows(screen.findViewById(R.id.mPressHangUp1Sdv), "answer_4.png"));

        screen.findViewById(R.id.mAppBtn).performClick();
        assertEquals("设置成功", host.text(R.id.mMessageContent));
        // Saving that mode sets modality 2 on the server and stores "2" as the hang mode.
        assertEquals(2, host.user(userId).getAsJsonObject("settings").get("modality").getAsInt());
        assertEquals("2", db.getIndividuationHangModeStyleDao().queryIndividuationHangMode().getHangUpOrDownMode());
        host.click(R.id.tv_ok);
        assertTrue(screen.isFinishing());
    }
}
