/*
 * Picks one video for the call screen and asks CallService to show its floating call view. load()
 * reads the remark nickname, the layout model and the display port, then looks for a video URL in
 * this order: the media table, the first all-call video entry, then the per-number telegram entry.
 * The first non-empty URL wins. It builds service.mCallPhoneSurfaceView from that URL, then calls
 * showFlowCallVideo on the main dispatcher and returns. Database reads run on Dispatchers.IO.
 */
package com.garbenor.laidian.service

import com.garbenor.laidian.db.LaiDianDatabase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The four URL holders are read through .element only when showFlowCallVideo is called, so their
 * current values at that moment are what get shown.
 */
internal class CallViewLoader(
    private val service: CallService,
    private val phoneNum: String,
    private val avatarUrl: Ref.ObjectRef<String>,
    private val avatarBoxUrl: Ref.ObjectRef<String>,
    private val hangUpUrl: Ref.ObjectRef<String>,
    private val hangDownUrl: Ref.ObjectRef<String>
) {

    suspend fun load() {
        // 先处理好数据逻辑，再根据要加载的逻辑显示界面

        //接通后显示视频的布局类型
        var layoutId = 0

        //视频接通后的显示模式：默认“1”
        var mode = "1"

        //接通来电（1呼入或拨出2）
        var callType = 1

        // Ref holders let the IO-context blocks write results that the code after each withContext
        // reads. The nickname stays "" unless a remark row exists and is flagged as remarked.
        val nickname = Ref.ObjectRef<String?>()
        nickname.element = ""

        //读取数据库
        val laidianDatabase = LaiDianDatabase.getInstance(service.applicationContext)
        //（1）查是否有昵称
        withContext(Dispatchers.IO){
            val item = laidianDatabase.remarkDao.getRemark(phoneNum)
            if (item != null) {
                // A null isRemarked counts as false, so a stored remark is then ignored.
                if (item.isRemarked ?: false) {
                    nickname.element = item.remark ?: ""
                }
            }
        }
        //（表2）显示接听界面模板的数据库处理
        withContext(Dispatchers.IO){
            val model = laidianDatabase.modelSettingDao.getModel()
            if (model != null) {
                // With no model row, layoutId stays 0 and mode stays "1". With a row whose status
                // is null, layoutId becomes 1.
                layoutId = model.status ?: 1
                mode = model.display ?: "1"
            }
            val display = laidianDatabase.displayDao.getDisplay()
            if (display != null) {
                // Port 3 gives callType 2; any other port, including null, gives 1.
                callType = if (display.port == 3) 2 else 1
            }
        }

        val mediaVideoUrl = Ref.ObjectRef<String>()
        mediaVideoUrl.element = ""
        //（表4）显示视频
        withContext(Dispatchers.IO){
            val media = laidianDatabase.mediaDao.getMedia()
            if (media != null) {
                mediaVideoUrl.element = media.videoUrl ?: ""
            }
        }

        // A non-empty media video wins over both fallbacks below. For example, if both a media URL
        // and an all-call URL exist, only the media URL is used.
        if (!mediaVideoUrl.element.isNullOrEmpty()){
            //（6）走正常的视频接听流程
            withContext(Dispatchers.Main){
                service.mCallPhoneSurfaceView = CallPhoneSurfaceView(
                    mediaVideoUrl.element!!,
                    context = service,
                    null
                )
                service.showFlowCallVideo(layoutId, phoneNum, callType, avatarBoxUrl.element, avatarUrl.element, hangUpUrl.element, hangDownUrl.element, nickname.element)
            }
            return
        }

        //没有宣传片，先看全部来电
        val allIncomeVideoUrl = Ref.ObjectRef<String?>()
        allIncomeVideoUrl.element = ""
        withContext(Dispatchers.IO){
            // Only the first returned entry's videoUrl is used. A null or empty list leaves the
            // URL as "".
            val allCallVideoEntities = laidianDatabase.allCallVideoDao.getItemCallVideo(1)
            if (!allCallVideoEntities.isNullOrEmpty() && allCallVideoEntities.size > 0) {
                allIncomeVideoUrl.element = allCallVideoEntities[0].videoUrl
            }
        }

        if (!allIncomeVideoUrl.element.isNullOrEmpty()){
            service.mCallPhoneSurfaceView = CallPhoneSurfaceView(
                allIncomeVideoUrl.element!!,
                context = service,
                null
            )
            withContext(Dispatchers.Main){
                //显示来电样式
                service.showFlowCallVideo(layoutId, phoneNum, callType, avatarBoxUrl.element, avatarUrl.element, hangUpUrl.element, hangDownUrl.element, nickname.element)
            }
            return
        }

        //（7）接听后电话
        val toTelegramVideoUrl = Ref.ObjectRef<String?>()
        toTelegramVideoUrl.element = ""
        val isShield = Ref.BooleanRef()
        isShield.element = false
        withContext(Dispatchers.IO){
            val toTelegram = laidianDatabase.toTelegramDao.getToTelegram(phoneNum)
            if (toTelegram != null){
                toTelegramVideoUrl.element = toTelegram.videoUrl
                isShield.element = toTelegram.isShied
            }
        }

        //点过屏蔽就不走流程了
        if (toTelegramVideoUrl.element.isNullOrEmpty() || isShield.element){
            // This returns without building a view or calling showFlowCallVideo. So no call screen
            // appears when the number has no telegram video or is marked shielded.
            return
        }
        // This is reached only when the media and all-call lookups both gave empty URLs.
        service.mCallPhoneSurfaceView = CallPhoneSurfaceView(
            toTelegramVideoUrl.element!!,
            context = service,
            null
        )
        //没有宣传片，接telegram电话
        withContext(Dispatchers.Main){
            service.showFlowCallVideo(layoutId, phoneNum, callType, avatarBoxUrl.element, avatarUrl.element, hangUpUrl.element, hangDownUrl.element, nickname.element)
        }
    }
}
