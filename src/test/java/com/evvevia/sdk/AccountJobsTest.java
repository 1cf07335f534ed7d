package com.evvevia.sdk;

import android.view.View;
import android.widget.TextView;

import com.evvevia.sdk.activity.SDKMainActivity;
import com.evvevia.sdk.activity.UpgradeRemindActivity;
import com.evvevia.sdk.activity.UserCenterActivity;
import com.evvevia.sdk.utils.UserDataUtil;
import com.mb.google.soulkeeper.AppTest;
import com.zennovik.client.hkNativeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountJobsTest extends AppTest {

	@Test
	public void guestQuickStartThenUserCenterOffersUpgrade() {
		launchGameWithSdk();
		hkNativeActivity.ExecuteFunc("StartLogin", "");
		host.run(100);
		SDKMainActivity main = (SDKMainActivity) host.top();
		main.findViewById(R.id.quickstart).performClick();
		assertTrue(host.runUntil(() -> host.top() instanceof UpgradeRemindActivity, 5000));
		String userid = UserDataUtil.getInstance().getCurUser().getUserid();

		GameSDK.getInstance().showUserCenter();
		host.run(100);
		UserCenterActivity center = (UserCenterActivity) host.top();
		assertEquals("Guest-" + userid, ((TextView) center.findViewById(R.id.cur_account_text)).getText().toString());
		assertEquals(View.VISIBLE, center.findViewById(R.id.upgrade_button).getVisibility());
		assertEquals(View.GONE, center.findViewById(R.id.bind_phone_layout_main).getVisibility());
	}
}
