/*
 * Runs the account-deletion step that needs an SMS code for the stored phone number. On creation
 * it requests a code right away and starts a 60-second resend countdown once the request reports
 * back; tapping the resend label requests again. The delete button opens a confirmation popup, and
 * the popup's onCancel callback is the path that reads the entered code and submits the deletion.
 * On success the stored phone and token are cleared and the user is sent to LoginActivity.
 * onDestroy stops the popup and timer.
 */
package com.garbenor.laidian.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sinata.xldutils.activity.TitleActivity;
import cn.sinata.xldutils.utils.SPUtils;

import com.garbenor.laidian.R;
import com.garbenor.laidian.callback.OnDialogClickListener;
import com.garbenor.laidian.network.repository.mine.MineRequest;
import com.garbenor.laidian.ui.account.LoginActivity;
import com.garbenor.laidian.utils.LoggerEventUtils;
import com.garbenor.laidian.views.dialog.LogoutAccountPopupWindow;

import org.jetbrains.anko.ToastsKt;

public class AccountLogoutCodeActivity extends TitleActivity implements OnDialogClickListener {


    private EditText mCodeEtn;
    private TextView mGetCodeTv;
    private Button mSureLogoutBtn ;
    private LogoutAccountPopupWindow mLogoutAccountPopupWindow;

    private String phoneNum;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_logout_code);

        setTitle("注销账号");
        setStatusBarDark(true);

        mCodeEtn = findViewById(R.id.etn_code);
        mGetCodeTv = findViewById(R.id.tv_getCode);
        mSureLogoutBtn = findViewById(R.id.btn_sure_logout_account);

        // Empty when nothing is stored; the code request is then sent with an empty number.
        phoneNum = SPUtils.Companion.instance().getString("phone", "");

        mLogoutAccountPopupWindow = new LogoutAccountPopupWindow(this);
        mLogoutAccountPopupWindow.setOnDialogClickListener(this);

        // Requests a code as soon as the page opens, so the user does not have to tap first.
        getCheckCode();

        mGetCodeTv.setOnClickListener(view -> getCheckCode());
        mSureLogoutBtn.setOnClickListener(view -> {
            // The isShowing check stops a second tap from reopening a popup that is already
            // visible.
            if (mLogoutAccountPopupWindow != null && !mLogoutAccountPopupWindow.isShowing()) {
                mLogoutAccountPopupWindow.showPopupWindow("您确定要注销当前账户吗？");

            }

        });
    }

    /**
     * Disables the resend label while counting, so a new code cannot be asked for until the minute
     * has passed.
     */
    private void startCountDown() {
        mGetCodeTv.setEnabled(false);
        // 60000 ms total with 1000 ms ticks; at 59400 ms left the label reads 59 because integer
        // division drops the fraction.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                runOnUiThread(() -> mGetCodeTv.setText((millisUntilFinished / 1000) + "秒后重新获取"));
            }

            @Override
            public void onFinish() {
                runOnUiThread(() -> {
                    mGetCodeTv.setEnabled(true);
                    mGetCodeTv.setText("重新获取验证码");
                });
            }
        };
        mCountDownTimer.start();

    }

    private void getCheckCode() {
        // The result value is ignored, so any value the request emits, including a failure, starts
        // the countdown; the number 3 is passed as given.
        MineRequest.INSTANCE.getCheckCode(this, phoneNum, 3).observe(this, result -> startCountDown());
        LoggerEventUtils.getInstance().operationLog(this, "获取注销验证码", "账号注销验证码页面");

    }

    @Override
    public void onCancel(int type) {
        String verifyCode = mCodeEtn.getText().toString().trim();
        if (verifyCode.isEmpty()) {
            ToastsKt.toast(AccountLogoutCodeActivity.this, "验证码为空");
            return;
        }
        logoutAccount(verifyCode);

    }

    /**
     * A loading dialog covers the request and is dismissed before the result is checked. A null
     * result counts as failure and is only logged, leaving the user on this page to retry.
     */
    private void logoutAccount(String verifyCode) {
        showDialog(true);
        MineRequest.INSTANCE.logoutAccount(this, verifyCode).observe(this, aBoolean -> {
            dismissDialog();
            if (aBoolean == null) {
                LoggerEventUtils.getInstance().operationLog(AccountLogoutCodeActivity.this, "账号注销失败", "账号注销验证码页面");
            } else {
                LoggerEventUtils.getInstance().operationLog(AccountLogoutCodeActivity.this, "账号注销成功", "账号注销验证码页面");
                ToastsKt.toast(AccountLogoutCodeActivity.this, "账户注销成功！");
                // Clearing phone and token before opening LoginActivity means the next launch has
                // no saved session for the deleted account.
                SPUtils.Companion.instance().remove("phone").apply();
                SPUtils.Companion.instance().remove("token").apply();
                startActivity(new Intent(AccountLogoutCodeActivity.this, LoginActivity.class));
                finish();
            }
        });
    }


    @Override
    public void onConfirm(int type) {

    }

    @Override
    public String getLoggerTag() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so its window does not outlive the activity, and the resend
        // countdown is stopped so its ticks do not reach the gone views.
        if (mLogoutAccountPopupWindow != null && mLogoutAccountPopupWindow.isShowing()) {
            mLogoutAccountPopupWindow.dismiss();
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        LoggerEventUtils.getInstance().onDestroy();
    }

}
