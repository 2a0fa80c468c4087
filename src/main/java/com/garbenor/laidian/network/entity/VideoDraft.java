/*
 * Stores video drafts as LitePal database rows, each keyed in practice by videoPath, together with
 * its cover path, a timestamp and a cached editor-state string. The instance and static helpers
 * save or update rows asynchronously and log the outcome. checkDraftCount compares the number of
 * rows flagged as saved drafts with draftMax from the app's VideoConfig.
 */
package com.garbenor.laidian.network.entity;

import android.content.ContentValues;

import com.android.download.utils.Logger;
import com.garbenor.laidian.ui.videoproduce.AppConfig;
import com.tencent.qcloud.ugckit.module.effect.bubble.TCBubbleViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.filter.TCStaticFilterViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.motion.TCMotionViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.paster.TCPasterViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.time.TCTimeViewInfoManager;
import com.tencent.qcloud.ugckit.module.effect.utils.DraftEditer;
import com.tencent.qcloud.ugckit.module.effect.utils.EffectEditer;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class VideoDraft extends LitePalSupport {

    public String videoPath;
    public String coverPath;
    public long time;  //草稿时间
    public String cacheConfig;
    /**
     * Marks rows the user kept as drafts; only rows with this flag set count toward draftMax.
     */
    public boolean isSaveDraft;    //是否是保存了的草稿

    /**
     * Stamps the current time first so the saved row records when it was last written, then
     * updates the row whose videoPath matches or inserts a new one.
     */
    public void saveOrUpdateAsync() {
        time = System.currentTimeMillis();
        // Two drafts with the same videoPath share one row, because the match condition is on
        // videoPath alone.
        saveOrUpdateAsync("videoPath=?", videoPath).listen(new SaveCallback() {
            @Override
            public void onFinish(boolean success) {
                Logger.e("草稿---------------->", success ? "保存成功" : "保存失败");
            }
        });
    }

    /**
     * Changes only the isSaveDraft column on rows matching videoPath; the result is logged from
     * the row count, and a path with no row reports failure without creating one.
     */
    public static void setDraftSaveState(String videoPath, boolean isSaveDraft) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("isSaveDraft", isSaveDraft);
        LitePal.updateAllAsync(VideoDraft.class, contentValues, "videoPath=?", videoPath).listen(new UpdateOrDeleteCallback() {
            @Override
            public void onFinish(int rowsAffected) {
                Logger.e("草稿---------------->", rowsAffected > 0 ? "更新成功" : "更新失败");
            }
        });
    }

    /**
     * Works on the row LitePal returns as last; when there are no rows it returns early and the
     * callback is never invoked.
     */
    public static void setLastDraftSaveState(boolean isSaveDraft, SaveCallback callback) {
        VideoDraft videoDraft = LitePal.findLast(VideoDraft.class);
        if (videoDraft == null) return;
        videoDraft.isSaveDraft = isSaveDraft;
        videoDraft.time = System.currentTimeMillis();
        // Refreshes the timestamp and saves the row under its own videoPath, so the existing row
        // is updated rather than a new one inserted.
        videoDraft.saveOrUpdateAsync("videoPath=?", videoDraft.videoPath).listen(callback);
    }

    /**
     * Runs a synchronous count of rows stored with isSaveDraft as 1; for example, with draftMax 5
     * it returns true at 4 saved drafts and false at 5, and with draftMax 0 it always returns
     * false.
     */
    public static boolean checkDraftCount() {
        return LitePal.where("isSaveDraft=?", "1").count(VideoDraft.class) < AppConfig.getInstance().getVideoConfig().draftMax;
    }

    /**
     * Groups the effect managers and editors that describe a draft's editing state.
     */
    public static class CacheConfig {
        public TCTimeViewInfoManager tcTimeViewInfo;
        public TCStaticFilterViewInfoManager tcStaticFilterViewInfo;
        public TCBubbleViewInfoManager tcBubbleViewInfo;
        public TCPasterViewInfoManager tcPasterViewInfo;
        public TCMotionViewInfoManager tcMotionViewInfo;
        public DraftEditer draftEditer;
        public EffectEditer effectEditer;
    }
}
