/*
 * Registers the activity with AppManager in onCreate and removes it in onDestroy. One loading
 * dialog is built on the first showDialog call and reused after that. If the user cancels it,
 * finishWhenCancelDialog decides whether the activity finishes, and onDestroy dismisses it before
 * the activity goes.
 */
package cn.sinata.xldutils.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import cn.sinata.xldutils.rxutils.RequestHelper;

/**
 * 所有界面的基类：登记到 AppManager，提供加载对话框与输入法控制。
 */
public class BaseActivity extends AppCompatActivity implements RequestHelper {

    /**
     * Null until the first showDialog call, then reused for every later call.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.Companion.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog is not left showing on the window of a destroyed activity.
        dismissDialog();
        AppManager.Companion.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** 日志标签，默认为类名 */
    public String getLoggerTag() {
        return getClass().getSimpleName();
    }

    /** 图片压缩等临时文件的目录 */
    public String getPath() {
        File dir = new File(getCacheDir(), "images");
        // Runs on every call; if the folder already exists, nothing changes.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void showDialog() {
        showDialog(true);
    }

    public void showDialog(boolean canCancel) {
        showDialog(canCancel, false);
    }

    /**
     * 显示加载对话框。用户取消时，finishWhenCancelDialog() 为 true 则关闭界面。
     */
    public void showDialog(boolean canCancel, boolean cancelOnTouchOutside) {
        // Nothing is shown while the activity is finishing, because its window is going away.
        if (isFinishing()) return;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            if (loadingDialog.getWindow() != null) {
                loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Set only once, when the dialog is built. It fires when the user cancels, for example
            // with back or an outside touch, but not on dismissDialog.
            loadingDialog.setOnCancelListener(dialog -> {
                if (finishWhenCancelDialog()) finish();
            });
        }
        // The flags are applied again on every call, even while the dialog is showing, so the
        // latest call decides how it can be cancelled.
        loadingDialog.setCancelable(canCancel);
        // An outside touch cancels only if the dialog is cancelable at all. For example,
        // showDialog(false, true) still ignores outside touches.
        loadingDialog.setCanceledOnTouchOutside(canCancel && cancelOnTouchOutside);
        // Calling again while the dialog is showing does not show a second one.
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** 用户取消加载对话框时是否关闭界面 */
    public boolean finishWhenCancelDialog() {
        // With the default of true, cancelling the loading dialog finishes the activity;
        // subclasses override this to stay open.
        return true;
    }

    /** 状态栏文字是否用深色 */
    public void setStatusBarDark(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light status bar bit changes and every other system UI flag is kept. dark=true
        // ORs the bit in; dark=false masks it out.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void hideInputMethod() {
        View focus = getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (focus != null) {
            inputMethodManager().hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showInputMethod(View view) {
        // Focus is requested first because showSoftInput works on the view that has focus.
        view.requestFocus();
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
