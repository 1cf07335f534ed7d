/*
 * Keeps the current user and a list of saved accounts in memory. initData loads both from JSON in
 * preferences, and saveData writes them back. initData must run first because it supplies the
 * Context that the save paths use. setCurUser moves a type-1 user to the front of the list and
 * saves, while passing null clears the stored current user.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.constant.SDKConstant;

import java.util.ArrayList;

/**
 * 用户数据操作的工具类（主要是获取，刷新，保存，切换，退出）
 *
 */
public class UserDataUtil {
	private User curUser;
	private Context context;
	private static UserDataUtil instance;
	/**
	 * Most recent first: updateUser puts each user at index 0 and keeps one entry per user id.
	 */
	private ArrayList<User> sdkUserList;

	public static UserDataUtil getInstance() {
		if (instance == null) {
			instance = new UserDataUtil();
			// Starts empty so that saveData and updateUser work before any list is loaded.
			instance.sdkUserList = new ArrayList<>();
		}
		return instance;
	}

	/**
	 * 初始化用户数据
	 *
	 * @param context
	 *            上下文
	 */
	public void initData(Context context) {
		this.context = context;

		String userlistJsonString = PreferencesUtil.getString(context, SDKConstant.USER_DATA_SDKUSERLIST, "");
		if (!StringUtils.isEmpty(userlistJsonString)) {
			initUserListFromString(userlistJsonString);
		}

		String curUserJsonString = PreferencesUtil.getString(context, SDKConstant.USER_DATA_CUR_USER, "");
		if (!StringUtils.isEmpty(curUserJsonString)) {
			initUserFromString(curUserJsonString);
		}
	}

	/**
	 * 保存数据
	 */
	public void saveData() {
		SharedPreferences.Editor editor = PreferencesUtil.getRCPreferenceEdit(context);
		if (curUser != null) {
			// A null curUser skips this key, so a current user saved earlier stays in storage.
			editor.putString(SDKConstant.USER_DATA_CUR_USER, formatUserToString());
		}
		// size() is never negative, so the list is written on every save, even when it is empty.
		if (sdkUserList.size() >= 0) {
			editor.putString(SDKConstant.USER_DATA_SDKUSERLIST, formatUserListToString());
		}
		editor.putString(SDKConstant.USER_DATA_SDK_VERSION, SDKConstant.SDK_VERSION);
		editor.commit();
	}

	/**
	 * 获取当前用户
	 */
	public User getCurUser() {
		return curUser;
	}

	/**
	 * 设置当前用户
	 */
	public void setCurUser(User u) {
		if (u == null) {
			curUser = null;

			SharedPreferences.Editor editor = PreferencesUtil.getRCPreferenceEdit(context);
			// Gson turns the null curUser into the text "null", which is stored and later read
			// back by Gson as a null user.
			editor.putString(SDKConstant.USER_DATA_CUR_USER, formatUserToString());
			editor.putString(SDKConstant.USER_DATA_SDK_VERSION, SDKConstant.SDK_VERSION);
			editor.commit();
			return;
		}

		curUser = u;
		updateUser(curUser);
		saveData();
	}

	/**
	 * 更新当前用户信息
	 */
	public void updateUser(User user) {
		// Users of other types still become current through setCurUser but are never added to the
		// saved list.
		if (user.getUser_type() != 1) {// 只保存user_type为1的用户
			return;
		}
		//遍历更新用户信息
		for (int i = 0; i < sdkUserList.size(); i++) {
			// Users are matched by id; for example, [A, B, C] updated with a new B becomes [B', A,
			// C].
			if (sdkUserList.get(i).getUserid().equals(user.getUserid())) {
				sdkUserList.remove(i);
				sdkUserList.add(0, user);
				return;
			}
		}
		//不存在该用户的情况
		sdkUserList.add(0, user);
	}

	/**
	 * 将用户list对象转换成json
	 */
	private String formatUserListToString() {
		Gson gson = new Gson();
		return gson.toJson(sdkUserList);
	}

	/**
	 * 将当前用户对象转换成json
	 */
	private String formatUserToString() {
		Gson gson = new Gson();
		return gson.toJson(curUser);
	}

	/**
	 * 将json转换成用户list对象
	 */
	private void initUserListFromString(String jsonString) {
		Gson gson = new Gson();
		// The TypeToken keeps the element type, so each item is built as a User rather than as a
		// generic map.
		sdkUserList = gson.fromJson(jsonString, new TypeToken<ArrayList<User>>() {
		}.getType());
	}

	/**
	 * 将json转换成用户对象
	 */
	private void initUserFromString(String jsonString) {
		Gson gson = new Gson();
		curUser = gson.fromJson(jsonString, new TypeToken<User>() {
		}.getType());
	}

	public ArrayList<User> getUserList() {
		// Returns the live list, so changes made by the caller also change what saveData writes.
		return sdkUserList;
	}
}
