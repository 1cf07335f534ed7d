/*
 * Starts a password reset, using the shared verify-code screen from GetVerifyCodeActivity. After
 * the base class checks input, the send button requests a code tagged with type 2 and starts a
 * 60-second countdown on success. Confirm sends the number, code and country code to
 * ConfirmVerifyCodeTask. If that succeeds, ResetPasswordActivity opens carrying the returned User;
 * if it fails, the message is shown as a toast. Back returns to LoginActivity.
 */
package com.evvevia.sdk.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.utils.DialogUtils;
import com.evvevia.sdk.utils.ResourceUtil;

/**
 * 忘记密码
 */
public class ForgetPasswoedActivity extends GetVerifyCodeActivity {
    /**
     * Passed to SendCodeTask as the string "2"; BindPhoneActivity sends 1 to the same task.
     */
    public static final byte TYPE_FORGET_PASSWORD = 2;

    @Override
    protected void initPlatform() {
        super.initPlatform();
        getShowtitle().setText(R.string.forgotPassword_title);
        getPhone().setHint(getResources().getString(R.string.input_phone_forgot_password));
    }

    @Override
    public void onClick(View v) {
        // Base validation runs first, but its early return does not end this method, so the send
        // branch checks the phone again.
        super.onClick(v);
        if (v.getId() == getBack().getId()) {
            Intent intent = new Intent(ForgetPasswoedActivity.this, LoginActivity.class);
            startActivity(intent);
            overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
            finish();
        } else if (v.getId() == getSendButton().getId()) {
            if(checkPhone()){
                SDKAPITasks.SendCodeTask sendCodeTask = new SDKAPITasks.SendCodeTask(this, new CallBack.SendCodeCallBack() {
                    @Override
                    public void sendCodeSuccess() {
                        // 发送成功，倒计时。
                        timer = new CountDownTimer(60000,1000){

                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The button stays disabled for the whole 60000 ms run in 1000 ms
                                // steps; with 30000 ms left the text is the send label plus (30).
                                getSendButton().setEnabled(false);
                                getSendButton().setText(ResourceUtil.getString(R.string.send)+"("+millisUntilFinished/1000+")");
                            }

                            @Override
                            public void onFinish() {
                                getSendButton().setEnabled(true);
                                getSendButton().setText(ResourceUtil.getString(R.string.send));
                            }
                        }.start();
                    }

                    @Override
                    public void sendCodeFail(String msg) {
                    }
                });
                sendCodeTask.execute(getPhoneNum(),TYPE_FORGET_PASSWORD+"",getCountryCode());
            }
        } else if (v.getId() == getConfirmButton().getId()) {
            SDKAPITasks.ConfirmVerifyCodeTask confirmVerifyCodeTask = new SDKAPITasks.ConfirmVerifyCodeTask(this, new CallBack.UserCenterCallBack(){
                @Override
                public void success(User userModel) {
                    //验证成功，跳转到修改密码页面
                    Intent intent = new Intent(ForgetPasswoedActivity.this,ResetPasswordActivity.class);
                    // The User returned by the task is passed to ResetPasswordActivity under
                    // INTENT_KEY_VERIFY_MODEL. This screen then finishes, leaving the back stack.
                    intent.putExtra(ResetPasswordActivity.INTENT_KEY_VERIFY_MODEL, userModel);
                    startActivity(intent);
                    overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
                    finish();
                }
                @Override
                public void fail(String msg) {
                    // On failure the user stays on this screen and sees the task's message as a
                    // toast.
                    DialogUtils.showToast(ForgetPasswoedActivity.this, msg);
                }
            });
            confirmVerifyCodeTask.execute(getPhoneNum(),getCodeStr(),getCountryCode());
        }
    }
}
