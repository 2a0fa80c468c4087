/*
 * Confirms an account deletion. Tapping the card opens a popup, and that popup's cancel callback
 * moves on to AccountLogoutCodeActivity, while the "no" button just closes the page. The popup is
 * created before the layout, receives this activity as its listener, and is dismissed in
 * onDestroy.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.cardview.widget.CardView;

import cn.sinata.xldutils.activity.TitleActivity;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.views.dialog.LogoutAccountPopupWindow;

/**
 * 注销账户页面
 */
public class LogoutAccountActivity extends TitleActivity implements OnDialogClickListener {

    private CardView mCardSureLogoutCv;
    private Button mNoLogoutBtn;
    private LogoutAccountPopupWindow mLogoutAccountPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup exists before any click handler can use it, and its callbacks arrive in
        // onConfirm and onCancel.
        mLogoutAccountPopupWindow = new LogoutAccountPopupWindow(this);
        mLogoutAccountPopupWindow.setOnDialogClickListener(this);
        setContentView(R.layout.activity_logout_account);
        setStatusBarDark(true);
        mCardSureLogoutCv = findViewById(R.id.card_sure_logout);
        mNoLogoutBtn = findViewById(R.id.btn_no_logout);
        mCardSureLogoutCv.setOnClickListener(view -> {
            // The isShowing check keeps repeated taps from showing the popup again while it is
            // already up.
            if (mLogoutAccountPopupWindow != null && !mLogoutAccountPopupWindow.isShowing()) {
                mLogoutAccountPopupWindow.showPopupWindow("您正在注销当前账户！");
            }
        });
        mNoLogoutBtn.setOnClickListener(view -> finish());
    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    public void onConfirm(int type) {

    }

    @Override
    public void onCancel(int type) {
        // Any cancel callback opens the code page, whatever type it carries; this page stays open
        // underneath it.
        startActivity(new Intent(this, AccountLogoutCodeActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mLogoutAccountPopupWindow != null && mLogoutAccountPopupWindow.isShowing()) {
            mLogoutAccountPopupWindow.dismiss();
        }
    }
}
