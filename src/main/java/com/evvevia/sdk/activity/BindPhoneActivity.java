/*
 * Binds a phone number to the account, using the shared verify-code screen from
 * GetVerifyCodeActivity. The base class builds the views, sets the country code and validates
 * input first in onClick. This subclass then retitles the screen and sends a code request tagged
 * with type 1. On success it runs a 60-second countdown on the send button, and on confirm it
 * hands the number, code and country code to BindPhoneTask. Back returns to UserCenterActivity.
 */
package com.evvevia.sdk.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;

import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.utils.ResourceUtil;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends GetVerifyCodeActivity {
    /**
     * Passed to SendCodeTask as the string "1" to mark the code request as a bind;
     * ForgetPasswoedActivity passes 2 for the same task.
     */
    public static final byte TYPE_BIND_PHONE = 1;

    @Override
    protected void initPlatform() {
        // The base views must exist before the title and hint can be changed, so super runs first.
        super.initPlatform();
        getShowtitle().setText(R.string.bind_phone);
        getPhone().setHint(getResources().getString(R.string.phoneNum));
    }


    @Override
    public void onClick(View v) {
        // The base onClick may return early on bad input, but that return only leaves the base
        // method, so each branch here checks the phone again before sending anything.
        super.onClick(v);
        if (v.getId() == getBack().getId()) {
            Intent intent = new Intent(this, UserCenterActivity.class);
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
                                // Each 1000 ms tick keeps the button disabled and shows the
                                // seconds left; with 45000 ms remaining the text is the send label
                                // followed by (45). The timer is kept in the base field so
                                // onDestroy can cancel it.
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
                sendCodeTask.execute(getPhoneNum(),TYPE_BIND_PHONE+"",getCountryCode());
            }
        } else if (v.getId() == getConfirmButton().getId()) {
            if(checkPhone()) {
                SDKAPITasks.BindPhoneTask bindPhoneTask = new SDKAPITasks.BindPhoneTask(this);
                // No callback is passed here, so whatever happens after binding is handled inside
                // BindPhoneTask.
                bindPhoneTask.execute(getPhoneNum(),getCodeStr(),getCountryCode());
            }
        }
    }
}
