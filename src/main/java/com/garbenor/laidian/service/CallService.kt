/*
 * Runs as a long-lived foreground service that listens for call-state and screen changes, and for
 * a number found among the stored contacts picks a video and shows it full screen in a floating
 * window with answer and hang-up controls. showCallView reads the contact, video and styles from
 * the local database on an IO coroutine, then builds the surface view and the window on the main
 * thread. answerCall and endCall use TelecomManager where the SDK level and permission allow;
 * otherwise they fall back through the hidden telephony binder, headset-hook key events, media
 * sessions and media-button broadcasts. downLoadVideoFile stores a caller's video on disk, reports
 * to LoadFileHandler and records the file against the number. The service keeps itself running by
 * returning START_STICKY, binding RemoteService and rebinding it on disconnect, and starting
 * itself again from onDestroy.
 */
package com.garbenor.laidian.service

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.session.MediaSessionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.RemoteException
import android.telecom.TelecomManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateOvershootInterpolator
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import cn.sinata.xldutils.defaultScheduler
import cn.sinata.xldutils.rxutils.RequestHelper
import cn.sinata.xldutils.rxutils.request
import com.android.download.DownloadLibrary
import com.android.download.http.DownLoadManager
import com.android.download.http.DownloadListener
import com.android.download.utils.Utils
import com.android.internal.telephony.ITelephony
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.interfaces.OnDisplayHeight
import com.lzf.easyfloat.utils.DisplayUtils
import com.garbenor.laidian.IMyAidlInterface
import com.garbenor.laidian.R
import com.garbenor.laidian.db.LaiDianDatabase
import com.garbenor.laidian.db.entity.ToTelegramEntity
import com.garbenor.laidian.network.HttpManager
import com.garbenor.laidian.utils.Coroutines
import com.garbenor.laidian.utils.SettingCallToneVolumeUtils
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile
import com.garbenor.laidian.wallpaper.WallPaperActivity
import com.tencent.qcloud.ugckit.utils.ToastUtil
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

class CallService : Service(), ScreenListener.ScreenStateListener {
    private val TAG = "CallService"
    private var mScreenListener: ScreenListener? = null
    private var mLocalVideoUrl: String? = null
    /**
     * While true, onScreenOn returns at once, so the wallpaper screen is not brought up during a
     * call.
     */
    var isCallPhone: Boolean = false
    var mAudioManager: AudioManager? = null
    /**
     * Created in onCreate and handed out by onBind, so a bind before onCreate has run would get
     * null.
     */
    private var myBinder: MyBinder? = null
    /**
     * Receives the start, progress, finish and failure messages from downLoadVideoFile; while it
     * is null those messages are not sent.
     */
    var mLoadFileHandler: LoadFileHandler? = null

    // CallStateListener shows the call view while the phone rings and takes it away when the call
    // ends.
    private val phoneStateListener by lazy {
        return@lazy PhoneStateListenerProvider(this).invoke()
    }

    /**
     * Fetched on first use, which is the listen call in onCreate, and reused after that.
     */
    private val telephonyManager by lazy {
        return@lazy getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    var disposable: Disposable? = null
    var mCallPhoneSurfaceView: CallPhoneSurfaceView? = null
    var phoneNumber: String? = null

    /**
     * Only read from code that has already checked for P or for a level above N_MR1, both of which
     * are at least M.
     */
    @get:RequiresApi(Build.VERSION_CODES.M)
    private val telecomManager by lazy {
        return@lazy getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    }

    /**
     * Message codes from downLoadVideoFile: 0 start, 1 progress in arg1, 2 finished with the file
     * path in obj, 3 failure. Only progress is logged here. A download that outlasts the ringing
     * call (idle clears the handler) still stores its video; its messages are dropped.
     */
    inner class LoadFileHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 1) {
                Log.e(TAG, "progress:" + msg.arg1)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return myBinder
    }

    /**
     * basicTypes has an empty body, so a bound client gets a working binder whose only call does
     * nothing.
     */
    class MyBinder : IMyAidlInterface.Stub() {
        @Throws(RemoteException::class)
        override fun basicTypes(
            anInt: Int,
            aLong: Long,
            aBoolean: Boolean,
            aFloat: Float,
            aDouble: Double,
            aString: String
        ) {
        }
    }

    /**
     * 显示card
     */
    fun showCallView(phoneNum: String) {
        // Each Ref holder is a mutable box that the load and query helpers fill in on the IO
        // coroutine and that the main-thread block then reads.
        val avatarUrl = Ref.ObjectRef<String?>()
        val avatarBoxUrl = Ref.ObjectRef<String?>()
        val nickname = Ref.ObjectRef<String?>()
        val incomeVideoUrl = Ref.ObjectRef<String?>()
        val hangUpUrl = Ref.ObjectRef<String?>()
        val hangDownUrl = Ref.ObjectRef<String?>()
        // The answer mode is "1" until a saved style says otherwise.
        val hangUpOrDownMode = Ref.ObjectRef<String?>()
        hangUpOrDownMode.element = "1"
        val layoutId = Ref.IntRef()
        val callType = Ref.IntRef()
        Coroutines.io {
            // All database reads below run inside this IO block, so none of them blocks the main
            // thread.
            val laidianDatabase = LaiDianDatabase.getInstance(applicationContext)
            // Nothing is shown for a number that is not among the stored contacts.
            if (laidianDatabase.contactPhoneDao.getContact(phoneNum) == null) {
                return@io
            }
            // Fills nickname and avatarUrl from the stored contact before any video lookup, so
            // later steps can rely on them being set.
            loadContactInfo(laidianDatabase, phoneNum, nickname, avatarUrl)
            // The video set for this number comes first, then the one for all calls, then the
            // number's own downloaded video unless it is shielded. Without any, nothing is shown.
            loadCallVideo(laidianDatabase, phoneNum, incomeVideoUrl, avatarUrl, nickname)
            if (incomeVideoUrl.element.isNullOrEmpty()) {
                incomeVideoUrl.element = laidianDatabase.allCallVideoDao.getAllCallVideo(1)?.videoUrl
            }
            if (incomeVideoUrl.element.isNullOrEmpty()) {
                val toTelegram = laidianDatabase.toTelegramDao.getToTelegram(phoneNum)
                if (toTelegram != null && !toTelegram.isShied) {
                    incomeVideoUrl.element = toTelegram.videoUrl
                }
            }
            if (incomeVideoUrl.element.isNullOrEmpty()) {
                return@io
            }
            // The avatar frame, button images and answer mode are looked up only once a video has
            // been found, so a call with no video does not touch those tables.
            loadAvatarStyle(laidianDatabase, avatarBoxUrl)
            loadButtonStyle(laidianDatabase, hangUpUrl, hangDownUrl)
            queryHangUpOrDownMode(laidianDatabase, hangUpOrDownMode, layoutId, callType)
            // View creation has to move back to the main thread; the !! below cannot fail because
            // an empty or null URL has already returned above.
            Coroutines.main {
                mCallPhoneSurfaceView = CallPhoneSurfaceView(incomeVideoUrl.element!!, this, null)
                showCallVideoNow(
                    layoutId, phoneNum, callType, avatarBoxUrl, avatarUrl, hangUpUrl, hangDownUrl,
                    nickname
                )
            }
        }
    }


    /**
     * isIncomeCall defaults to false and is passed on unchanged to CallViewInvoker, which fills
     * the layout with the number, the images and the nickname.
     */
    fun showFlowCallVideo(
        layoutId: Int, phoneNum: String, callType: Int,
        avatarBoxUrl: String?,
        avatarUrl: String?,
        hangUpUrl: String?, hangDownUrl: String?, nickname: String?, isIncomeCall: Boolean? = false
    ) {
        // ALL_TIME keeps the float over every app, and matching the parent in both directions
        // makes it full screen, with its height reduced by the navigation bar through
        // rejectedNavHeight.
        EasyFloat.with(this).setShowPattern(ShowPattern.ALL_TIME)
            .setGravity(Gravity.CENTER)
            .setMatchParent(widthMatch = true, heightMatch = true)
            .hasEditText(false)
            .setDragEnable(false)
            .setDisplayHeight(OnDisplayHeight { context -> DisplayUtils.rejectedNavHeight(context) })

            .setTag("call")
            .setLayout(
                layoutId,
                CallViewInvoker(
                    this, phoneNum, isIncomeCall, callType, avatarUrl, avatarBoxUrl, nickname,
                    hangUpUrl, hangDownUrl
                )
            )
            .show()
    }

    /**
     * The toast appears at once, before either write finishes; the local shield flag is set on an
     * IO coroutine, and the server request ignores its result.
     */
    fun userShieldSet(phone: String, userId: Int) {
        ToastUtil.toastLongMessage("此号码将不再显示来电秀！")
        Coroutines.io {
            LaiDianDatabase.getInstance(this).toTelegramDao.setIsShield(true, phone)
        }
        HttpManager.userShieldSet(phone, userId).defaultScheduler()
            .request(null as RequestHelper?) { _, _ -> }
    }

    /**
     * On P and above the call ends only when ANSWER_PHONE_CALLS is granted; without it nothing
     * happens and no fallback runs.
     */
    fun endCall() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.ANSWER_PHONE_CALLS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    telecomManager.endCall()

                }

            } else {
                // Below P the telephony binder is reached through the hidden
                // ServiceManager.getService with the TELEPHONY_SERVICE name, and endCall goes to
                // ITelephony.
                val serviceManagerClass = Class.forName("android.os.ServiceManager")
                val method = serviceManagerClass.getMethod("getService", String::class.java)
                val serviceBinder = method.invoke(null, TELEPHONY_SERVICE) as? IBinder
                if (serviceBinder != null) {
                    val iTelephony = ITelephony.Stub.asInterface(serviceBinder)
                    iTelephony?.endCall()
                }
            }

        } catch (e: Exception) {
            // Any exception from either branch above leads to one more try through the reflective
            // path; a second failure is only printed.
            try {
                e.printStackTrace()
                val serviceManagerClass = Class.forName("android.os.ServiceManager")
                val method =
                    serviceManagerClass.getMethod("getService", String::class.java)
                val serviceBinder = method.invoke(null, TELEPHONY_SERVICE) as? IBinder
                if (serviceBinder != null) {
                    val iTelephony = ITelephony.Stub.asInterface(serviceBinder)
                    iTelephony?.endCall()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }


    /**
     * 接听电话
     */
    fun answerCall() {
        // Above N_MR1 the result of the permission check is not used, so a missing permission
        // shows up as an exception from acceptRingingCall and leads to answerPhone.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ANSWER_PHONE_CALLS
                )
                telecomManager.acceptRingingCall()
            } catch (e: Exception) {
                e.printStackTrace()
                answerPhone()
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            answerPhone()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            answerPhoneAidl()
        } else {
            answer()
        }
    }

    /**
     * Only for levels below KITKAT; any failure of the reflective answerRingingCall falls back to
     * a shell key event.
     */
    private fun answer() {
        try {
            val serviceManagerClass = Class.forName("android.os.ServiceManager")
            val method =
                serviceManagerClass.getMethod("getService", String::class.java)
            val serviceBinder = method.invoke(null, TELEPHONY_SERVICE) as? IBinder
            if (serviceBinder != null) {
                val iTelephony = ITelephony.Stub.asInterface(serviceBinder)
                iTelephony?.answerRingingCall()
            }
        } catch (e: Exception) {
            acceptCall_4_1()
        }

    }

    private fun acceptCall_4_1() {
        try {
            val keycode = KeyEvent.KEYCODE_HEADSETHOOK
            // Runs the shell input command with the headset-hook key code; only an IOException
            // leads to the next fallback, so any other failure escapes.
            Runtime.getRuntime().exec("input keyevent " + Integer.toString(keycode))
        } catch (e: IOException) {
            answerPhoneAidl()
        }

    }

    /**
     * Sends a press and a release of the headset-hook key, which is how a wired headset button
     * answers a call; the pre-KITKAT branch is reachable only through the answer chain.
     */
    private fun answerPhoneAidl() {
        try {
            val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)
            val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val audioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
                audioManager.dispatchMediaKeyEvent(keyEventDown)
                audioManager.dispatchMediaKeyEvent(keyEventUp)
            } else {
                answerPhoneByMediaButton()

            }
        } catch (e: Exception) {//捕获security异常,
            answerPhoneByMediaButton()
        }

    }

    private fun answerPhoneByMediaButton() {
        val downIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        val keyEventDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK)
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEventDown)
        // Both broadcasts are ordered and restricted to receivers that hold CALL_PRIVILEGED; the
        // down event goes out before the up, as a real button press would.
        sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED")
        val upIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
        val keyEventUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK)
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, keyEventUp)
        sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED")

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun answerPhone() {
        try {
            val mediaSessionManager =
                getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            val activeSessions = mediaSessionManager.getActiveSessions(
                ComponentName(
                    applicationContext,
                    CallNotiReceiverService::class.java
                )
            )

            for (controller in activeSessions) {
                // Only the telecom server's session gets the key pair; if no such session is
                // active the loop ends without answering and without a fallback.
                if ("com.android.server.telecom" == controller.packageName) {
                    controller.dispatchMediaButtonEvent(
                        KeyEvent(
                            KeyEvent.ACTION_DOWN,
                            KeyEvent.KEYCODE_HEADSETHOOK
                        )
                    )
                    controller.dispatchMediaButtonEvent(
                        KeyEvent(
                            KeyEvent.ACTION_UP,
                            KeyEvent.KEYCODE_HEADSETHOOK
                        )
                    )
                    return
                }
            }
        } catch (e: SecurityException) {

            e.printStackTrace()
            answerPhoneAidl()
        }

    }

    /**
     * The order is binder, screen listener, call-state listening, then the foreground
     * notification, all under id 10.
     */
    override fun onCreate() {
        super.onCreate()
        myBinder = MyBinder()
        mScreenListener = ScreenListener(this)
        mScreenListener?.begin(this)
        System.err.println("--------onCreate-----")
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        val mChannelId = "deamon"
        val mChannelName = "deamon"
        val importance = NotificationManager.IMPORTANCE_LOW
        // From O a channel has to exist before the notification can be posted, so it is created
        // right before startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(mChannelId, mChannelName, importance)
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(notificationChannel)
            startForeground(
                10, NotificationCompat.Builder(
                    this,
                    mChannelId
                )
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setContentTitle("来电达人助手")
                    .setContentText("来电达人强力守护您的来电秀")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .build()
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            //InnnerService以相同id启动前台后立即停止，以去掉通知
            startForeground(10, Notification())
            // Uses the same id 10 as startForeground on the line above; InnnerService depends on
            // that shared id.
            startService(Intent(this, InnnerService::class.java))
        } else {
            startForeground(10, Notification())
        }
    }

    /**
     * Each start command binds RemoteService again with a new connection object, and START_STICKY
     * asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        //绑定RemoteService
        bindService(
            Intent(this, RemoteService::class.java), MyServiceConnection(this),
            Context.BIND_AUTO_CREATE
        )

        return Service.START_STICKY
    }

    inner class MyServiceConnection(private val callService: CallService) : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

        /**
         * When RemoteService dies it is started again and a fresh connection is bound, so the pair
         * restarts each other for as long as this service lives.
         */
        override fun onServiceDisconnected(name: ComponentName?) {
            startService(Intent(callService, RemoteService::class.java))
            bindService(
                Intent(callService, RemoteService::class.java),
                MyServiceConnection(callService),
                Context.BIND_AUTO_CREATE
            )

        }
    }

    /**
     * Must post its notification under the same id 10 that CallService uses before it stops
     * itself.
     */
    class InnnerService : Service() {
        override fun onBind(intent: Intent): IBinder? {
            return null
        }

        override fun onCreate() {
            super.onCreate()
            startForeground(10, Notification())
            stopSelf()
        }
    }

    /**
     * Releases the video view and the screen listener, then starts itself again; on O and above
     * this needs startForeground soon after, which the O branch of onCreate does.
     */
    override fun onDestroy() {
        System.err.println("--------onDestroy-----")

        mCallPhoneSurfaceView?.onDestroy()

        mScreenListener?.unregisterListener()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(Intent(this, CallService::class.java))
        } else {
            startService(Intent(this, CallService::class.java))
        }
        super.onDestroy()

    }

    /**
     * Returns 0 when the platform defines no config_showNavigationBar resource, otherwise the
     * navigation_bar_height dimension in pixels.
     */
    private fun getBottomBarHeight(context: Context): Int {
        val res = context.resources
        //获得虚拟按键高度
        var result = 0
        val resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android")
        if (resourceId != 0) {
            val heightId = res.getIdentifier("navigation_bar_height", "dimen", "android")
            result = res.getDimensionPixelSize(heightId) //虚拟按键的高度
        }

        return result
    }

    override fun onUserPresent() {
    }


    override fun onScreenOn() {
        if (isCallPhone) {
            return
        }
        // The wallpaper check is posted to the main thread because it works with UI.
        Coroutines.main {
            showWallPaperIfScreenOn(this)
        }
    }

    override fun onScreenOff() {
        // Cleared on screen-off so WallPaperActivity sees the screen state through this shared
        // static flag.
        WallPaperActivity.isScreenOn = false
    }

    /**
     * An 11-digit number is split 3-4-4, so "13812345678" becomes "138 1234 5678"; any other
     * length, including empty, comes back as it is, and callers must not pass null.
     */
    fun getDealWithPhoneNum(phoneNum: String?): String {
        if (!phoneNum.isNullOrEmpty() && phoneNum.length == 11) {
            return "${phoneNum.substring(0, 3)} ${phoneNum.substring(3, 7)} ${
                phoneNum.substring(
                    7
                )
            }"
        } else {
            return phoneNum!!
        }
    }

    /**
     * The animation repeats forever, reversing on each 800 ms pass with an anticipate-overshoot
     * curve, so it runs until the view's animation is cleared.
     */
    fun startAnimation(view: View) {
        val animation =
            AnimationUtils.loadAnimation(view.context, R.anim.anim_call_phone)
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        animation.interpolator = AnticipateOvershootInterpolator()
        animation.duration = 800L
        view.startAnimation(animation)
    }

    fun downLoadVideoFile(url: String, phoneNum: String) {
        var newUrl = url
        // The file name is the last path segment: a URL ending in "/video/abc.mp4" is saved as
        // VIDEO_PATH + "abc.mp4", so two URLs with the same last segment share one file.
        val segments = url.split("/".toRegex()).toTypedArray()
        if (segments.size <= 0) return
        val fileName = segments[segments.size - 1]
        val filePath = DownloadLibrary.VIDEO_PATH + fileName
        // Set before the download starts, so it holds the target path even if the download later
        // fails.
        mLocalVideoUrl = filePath
        // For the private bucket host, the key runs from the first "video" in the URL, so
        // ".../video/abc.mp4" gives "video/abc.mp4", and a download URL is requested for it.
        if (url.contains("media-bucket.cn-gd.ufileos.example")) {
            val videoIndex = url.indexOf("video") //含video
            val videoKey = url.substring(videoIndex)
            newUrl = RemoteLoadFile.getDownloadUrlFromPrivateBucket(
                videoKey,
                "media-bucket",
                60 * 60 * 1000
            )
        }
        DownLoadManager.downLoadFile(newUrl, filePath, object : DownloadListener {
            override fun onStartDownload() {
                val obtainMessage = Message.obtain(mLoadFileHandler)
                obtainMessage.what = 0
                mLoadFileHandler?.sendMessage(obtainMessage)
            }

            // Remembers the last forwarded value, so a repeated percentage such as 40, 40, 41
            // sends only 40 and 41.
            var progress = 0
            override fun onProgress(currentProgress: Int) {
                if (progress != currentProgress) {
                    progress = currentProgress
                    val obtainMessage = Message.obtain(mLoadFileHandler)
                    obtainMessage.what = 1
                    obtainMessage.arg1 = progress
                    mLoadFileHandler?.sendMessage(obtainMessage)
                }
            }

            override fun onFinishDownload(isHasLocation: Boolean) {
                val obtainMessage = Message.obtain(mLoadFileHandler)
                obtainMessage.what = 2
                obtainMessage.obj = filePath
                mLoadFileHandler?.sendMessage(obtainMessage)
                // The finished file is added to the media store before the database records are
                // written.
                Utils.insertIntoMediaStore(
                    this@CallService,
                    true,
                    File(filePath),
                    System.currentTimeMillis()
                )
                val database = LaiDianDatabase.getInstance(applicationContext)
                val toTelegramDao = database.toTelegramDao
                val contactPhoneDao = database.contactPhoneDao
                val toTelegram = toTelegramDao.getToTelegram(phoneNum)
                val contactPhone = contactPhoneDao.getContact(phoneNum)
                // Records are kept only for numbers among the stored contacts: a new record takes
                // the contact's name or "" and starts unshielded, and an existing one gets only
                // its path replaced.
                contactPhone?.let {
                    if (toTelegram == null) {
                        val toTelegramEntity: ToTelegramEntity = if (contactPhone.name != null
                            && contactPhone.name.isNotEmpty()
                        ) {
                            ToTelegramEntity(phoneNum, filePath, contactPhone.name, false)
                        } else {
                            ToTelegramEntity(phoneNum, filePath, "", false)
                        }
                        toTelegramDao.insertToTelegram(toTelegramEntity)
                    } else {
                        toTelegramDao.setToTelegram(filePath, phoneNum)
                    }
                    // When the contact has a raw id, the downloaded file is also set as that
                    // contact's ringtone.
                    it.nameRawId?.let { nameRawId ->
                        SettingCallToneVolumeUtils.setAssignRing(
                            this@CallService,
                            filePath, arrayListOf(nameRawId), null
                        )
                    }
                }

            }

            override fun onFail(errorInfo: String) {
                val obtainMessage = Message.obtain(mLoadFileHandler)
                obtainMessage.what = 3
                mLoadFileHandler?.sendMessage(obtainMessage)
            }
        })
    }


}
