/*
 * Reuses NewUserActivity's form to turn a guest into a registered account, relabeling its title
 * and button. On the form button it runs UserUpgradeTask with the account and password and shows a
 * toast with the outcome. Its back arrow returns to the user center.
 */
package com.evvevia.sdk.activity;

import android.content.Intent;
import android.view.View;

import com.evvevia.sdk.R;
import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.utils.DialogUtils;
import com.evvevia.sdk.utils.ResourceUtil;

/**
 * 游客升级账号Activity
 * @ClassName: UpgradeAccountActivity 
 */
public class UpgradeAccountActivity extends NewUserActivity {
	@Override
	protected void initPlatform() {
		super.initPlatform();
		getSignup_bind_title().setText(R.string.upgrade_account);
		getSignup_bind_button().setText(R.string.upgrade_text);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		//注册账号
		if(id == getSignup_bind_button().getId()){
			// The upgrade starts only when the inherited canSendData flag is true. super.onClick
			// has already run by this point.
			if(canSendData) {
				//升级游客
				new SDKAPITasks.UserUpgradeTask(UpgradeAccountActivity.this, new CallBack.UserCenterCallBack() {
					
					@Override
					public void success(User user) {
						//游客账号升级注册成功
						DialogUtils.showToast(SDKUtils.getInstance().appContext, ResourceUtil.getString(R.string.msg_upgrade_success));
					}
					
					@Override
					public void fail(String msg) {
						//游客账号升级注册失败
						DialogUtils.showToast(SDKUtils.getInstance().appContext, msg);
					}
				}).execute(getAccountStr(), getPwdStr());
			}
		}
		//回退
		else if(id == back.getId()) {
			// Back leads to a new UserCenterActivity, since the user center finished itself when
			// it opened the upgrade path.
			Intent intent = new Intent(UpgradeAccountActivity.this, UserCenterActivity.class);
			startActivity(intent); 
			overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
			finish();
		}
	}
}
