/*
 * Downloads a remote video or music file into the download library's video or music folder while
 * showing a progress popup, then hands the local path to the caller's LoadProgressLocalCallback.
 * checkReadWritePermission starts the chain: once storage permission is granted, it calls
 * downLoadVideoFile, whose listener posts message codes to LoadFileHandler (0 start, 1 progress, 2
 * finished, 3 failed). The handler updates the popup. mLocalPath is set just before the download
 * begins and is what onLoadFinished reports and logs, so setVideoID belongs before the download.
 * onDestroy or cancel drops pending messages and the permission subscription.
 */
package com.garbenor.laidian.utils;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.android.download.DownloadLibrary;
import com.android.download.http.DownLoadManager;
import com.android.download.http.DownloadListener;
import com.garbenor.laidian.callback.LoadProgressLocalCallback;
import com.garbenor.laidian.utils.loadfile.RemoteLoadFile;
import com.garbenor.laidian.views.dialog.LoadingSettingPopupWindow;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.anko.ToastsKt;

/**
 * Description  : LoadVideoMusic 下载本地使用 AnkoExt
 */
public class LoadVideoFileUtils<T> implements LoadProgressLocalCallback {
    private String mLocalPath;

    private LoadingSettingPopupWindow mLoadingSettingPopupWindow;

    private Disposable mDisposable;

    private Activity mContext;
    public final static int MUSIC = 1;
    public final static int VIDEO = 2;

    private LoadProgressLocalCallback mLoadProgressLocalCallback;

    private LoadFileHandler mLoadFileHandler;

    private int mVideoID;

    /**
     * When false, no popup is shown and the handler itself delivers onLoadFinished on completion.
     */
    private boolean mIsShowDialog = true;

    /**
     * T must be an Activity, or a Fragment attached to one, since requireActivity throws
     * otherwise; for any other type mContext stays null. The popup gets this object as its
     * callback, so its events pass through onLoading and onLoadFinished here.
     */
    public LoadVideoFileUtils(T t, LoadProgressLocalCallback loadProgressLocalCallback) {
        if (t instanceof Activity) {
            this.mContext = (Activity) t;
        } else if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            this.mContext = fragment.requireActivity();
        }
        mLoadProgressLocalCallback = loadProgressLocalCallback;
        if (null == mLoadingSettingPopupWindow) {
            mLoadingSettingPopupWindow = new LoadingSettingPopupWindow(mContext);
        }
        mLoadingSettingPopupWindow.setLoadProgressLocalCallback(this);

        // Handler is created with the constructing thread's Looper, so the object must be built on
        // the main thread for popup updates to run there.
        mLoadFileHandler = new LoadFileHandler(t);
    }

    public LoadVideoFileUtils(T t, LoadProgressLocalCallback loadProgressLocalCallback, boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
        if (t instanceof Activity) {
            this.mContext = (Activity) t;
        } else if (t instanceof Fragment) {
            Fragment fragment = (Fragment) t;
            this.mContext = fragment.requireActivity();
        }

        mLoadProgressLocalCallback = loadProgressLocalCallback;

        mLoadingSettingPopupWindow = new LoadingSettingPopupWindow(mContext);

        mLoadingSettingPopupWindow.setLoadProgressLocalCallback(this);

        mLoadFileHandler = new LoadFileHandler(t);
    }

    public void setLoadText(String msg) {
        mLoadingSettingPopupWindow.setLoadText(msg);
    }

    @Override
    public void onLoading() {
        if (null != mLoadProgressLocalCallback) {
            mLoadProgressLocalCallback.onLoading();
        }
    }

    public void setShowDialogEnable(boolean isShowDialog) {
        mIsShowDialog = isShowDialog;
    }

    @Override
    public void onLoadFinished(String path) {
        if (null != mLoadingSettingPopupWindow && mLoadingSettingPopupWindow.isShowing()) {
            mLoadingSettingPopupWindow.dismiss();
        }
        if (mLocalPath.contains("video") || mLocalPath.contains("music")) {
            if (mLocalPath.contains("video")) {
                LoggerEventUtils.getInstance().videoMusicPlay(mVideoID, VIDEO, 3);
            } else if (mLocalPath.contains("music")) {
                LoggerEventUtils.getInstance().videoMusicPlay(mVideoID, MUSIC, 3);
            }
        }
        if (null != mLoadProgressLocalCallback) {
            mLoadProgressLocalCallback.onLoadFinished(mLocalPath);
        }

    }

    public void checkReadWritePermission(final String sourceUrl, final int videoOrAudio) {
        // The request runs and is observed on an io thread, so the signed-URL lookup and the
        // download start off the main thread. The denial toast and the popup changes are posted to
        // the UI thread. mDisposable keeps this subscription for cancel and onDestroy.
        mDisposable = new RxPermissions(mContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(granted -> {
                    if (granted) {
                        String url = sourceUrl;
                        // 私有空间的文件需要先换取带签名的下载地址
                        if (sourceUrl.contains("demo-bucket.storage.example")) {
                            // The key passed is the URL with the bucket host prefix removed, for
                            // either scheme.
                            url = RemoteLoadFile.getDownloadUrlFromPrivateBucket(sourceUrl.replace("http://demo-bucket.storage.example/", "").replace("https://demo-bucket.storage.example/", ""), "demo-bucket", 360000);
                        }
                        downLoadVideoFile(url, videoOrAudio);
                    } else {
                        mContext.runOnUiThread(() -> ToastsKt.toast(mContext, "请您去【系统设置】开启读写相关权限"));
                    }
                }, throwable -> throwable.printStackTrace());
    }

    public void setVideoID(int videoID) {
        mVideoID = videoID;
    }

    private void downLoadVideoFile(String sourceUrl, int videoOrAudio) {
        mContext.runOnUiThread(() -> {
            if (mIsShowDialog) {
                mLoadingSettingPopupWindow.showPopupWindow();
            }
        });
        // Drops the bucket host prefix and any query string to get a relative file name. For
        // example, a bucket URL for video/a.mp4 with ?e=1 appended gives video/a.mp4, which is
        // saved under the chosen base folder.
        String[] splitUrl = sourceUrl
                .replace("http://demo-bucket.storage.example/", "")
                .replace("https://demo-bucket.storage.example/", "")
                .split("\\?");
        String fileName = splitUrl[0];

        String baseDir;
        // Any value other than VIDEO, MUSIC included, selects the music folder.
        if (videoOrAudio == VIDEO) {
            baseDir = DownloadLibrary.VIDEO_PATH;
        } else {
            baseDir = DownloadLibrary.MUSIC_PATH;
        }
        String path = baseDir + fileName;
        // A name that resolves outside the base folder, such as one with ../ segments, is refused:
        // failure message 3 closes the popup and nothing is downloaded.
        if (!isInsideFolder(baseDir, path)) {
            Message msg = Message.obtain(mLoadFileHandler);
            msg.what = 3;
            msg.sendToTarget();
            return;
        }
        mLocalPath = path;
        DownLoadManager.downLoadFile(sourceUrl, path, new DownloadListener() {

            // Holds the last percent forwarded, so repeated reports of the same value post no
            // message.
            int progress = 0;

            @Override
            public void onStartDownload() {
                Message msg = Message.obtain(mLoadFileHandler);
                msg.what = 0;
                msg.sendToTarget();
            }

            @Override
            public void onProgress(int percent) {
                if (progress != percent) {
                    progress = percent;
                    Message msg = Message.obtain(mLoadFileHandler);
                    msg.what = 1;
                    msg.arg1 = percent;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onFinishDownload(boolean isHasLocation) {
                Message msg = Message.obtain(mLoadFileHandler);
                msg.what = 2;
                msg.obj = path;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String error) {
                Message msg = Message.obtain(mLoadFileHandler);
                msg.what = 3;
                msg.sendToTarget();
            }

        });
    }

    /**
     * Compares canonical forms, so .. segments and symbolic links are resolved first. A separator
     * is appended to the base so that /x/video2/a does not pass as inside /x/video. An IOException
     * counts as outside.
     */
    private static boolean isInsideFolder(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    public class LoadFileHandler extends Handler {
        /**
         * Holds the host activity or fragment weakly; once it has been collected, all messages are
         * ignored.
         */
        private WeakReference<T> weakReference;

        public LoadFileHandler(T t) {
            weakReference = new WeakReference<>(t);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (weakReference.get() == null) return;
            switch (msg.what) {
                case 0:
                    if (mIsShowDialog) {
                        mLoadingSettingPopupWindow.reset();
                    }
                    break;
                case 1:
                    // 100 is skipped here, so the popup reaches full only through message 2, which
                    // is sent when the download finishes.
                    if (msg.arg1 != 100 && mIsShowDialog) {
                        mLoadingSettingPopupWindow.setProgress(msg.arg1);
                    }
                    break;
                case 3:
                    if (mIsShowDialog) {
                        mLoadingSettingPopupWindow.dismiss();
                    }
                    break;
                // With the popup shown, only its progress is set to 100. Otherwise the caller's
                // onLoadFinished is called directly with the saved path.
                case 2:
                    if (mIsShowDialog) {
                        mLoadingSettingPopupWindow.setProgress(100);
                    } else if (null != mLoadProgressLocalCallback) {
                        mLoadProgressLocalCallback.onLoadFinished(mLocalPath);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onDestroy() {
        if (null != mLoadFileHandler) {
            mLoadFileHandler.removeCallbacksAndMessages(null);
        }
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        if (null != mLoadingSettingPopupWindow && mLoadingSettingPopupWindow.isShowing()) {
            mLoadingSettingPopupWindow.dismiss();
        }
    }

    @Override
    public void cancel() {
        if (null != mLoadFileHandler) {
            mLoadFileHandler.removeCallbacksAndMessages(null);
        }
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
