/*
 * Wraps each account and payment server call of the SDK in a small task object. The constructor
 * opens the shared loading dialog, and execute builds a parameter map, signs it with
 * StringUtils.maptosign and sends it through AccountClient or PaymentClient. An anonymous
 * JsonHttpResponseHandler then parses the JSON reply with Gson and reports through a CallBack, a
 * toast or a newly started activity. State is shared through singletons: SDKUtils holds the app
 * info and the host activity, UserDataUtil holds the current user that login tasks replace and
 * later tasks read, and LoadingDialog is the one dialog every task opens and every exit path must
 * close.
 */
package com.evvevia.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvevia.sdk.R;
import com.evvevia.sdk.activity.ChargeOrderActivity;
import com.evvevia.sdk.activity.InAppBillingActivity;
import com.evvevia.sdk.activity.SDKMainActivity;
import com.evvevia.sdk.activity.UpgradeRemindActivity;
import com.evvevia.sdk.bean.AppInfo;
import com.evvevia.sdk.bean.InitBean;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.bean.User;
import com.evvevia.sdk.callback.CallBack;
import com.evvevia.sdk.center.AccountUtils;
import com.evvevia.sdk.center.SDKUtils;
import com.evvevia.sdk.constant.SDKChannelEnum;
import com.evvevia.sdk.constant.SDKConstant;
import com.evvevia.sdk.constant.SDKSystemContant;
import com.evvevia.sdk.dialog.LoadingDialog;
import com.evvevia.sdk.message.ChargeOrderMessage;
import com.evvevia.sdk.message.InitMessgae;
import com.evvevia.sdk.message.PaymentMessage;
import com.evvevia.sdk.utils.DialogUtils;
import com.evvevia.sdk.utils.Hash;
import com.evvevia.sdk.utils.InAppBillingUtil;
import com.evvevia.sdk.utils.PaymentUtils;
import com.evvevia.sdk.utils.ResourceUtil;
import com.evvevia.sdk.utils.StringUtils;
import com.evvevia.sdk.utils.SystemUtils;
import com.evvevia.sdk.utils.UserDataUtil;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as a namespace: its own members are static, and the shared handler and gc helper exist for
 * the nested task classes below.
 */
public class SDKAPITasks {

    /**
     * Common shape of every task. String arguments are read by position, so each task has its own
     * order and minimum length; tasks that receive their input through the constructor ignore the
     * array.
     */
    interface TaskInterface {
        void execute(String... params);
    }

    /**
     * Schedules one System.gc request 120000 ms (two minutes) later on the shared handler; only
     * SDKInitTask calls it, after a successful init. The request is only a hint to the runtime,
     * and nothing waits for it or cancels it.
     */
    private static void gc() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }, 120000);
    }

    /**
     * Created when the class loads, using the no-argument Handler constructor, so it binds to the
     * Looper of the thread that first touches SDKAPITasks. That thread needs a Looper, normally
     * the main thread, or the constructor throws; the delayed gc runnable runs on that thread.
     */
    public static Handler handler = new Handler();

    /**
     * Builds a log string with password values masked. It copies the map first, so the caller's
     * map, already signed and turned into RequestParams, keeps the real values. Only keys that are
     * present are replaced with "***"; for example {username=a, password=x} logs as username=a,
     * password=***, and absent keys are not added.
     */
    private static String paramsForLog(HashMap<String, String> map) {
        HashMap<String, String> copy = new HashMap<>(map);
        for (String key : new String[]{"password", "oldpassword", "newpassword"}) {
            if (copy.containsKey(key)) {
                copy.put(key, "***");
            }
        }
        return StringUtils.getParamsWithMap(copy).toString();
    }

    /**
     * Registers this app with the server and, when the reply matches this app, stores the returned
     * init parameters in the shared AppInfo; the caller hears initSucess or initFail through its
     * InitSDKCallback.
     */
    public static class SDKInitTask implements TaskInterface {

        /**
         * Used for the package name and for turning server error codes into user messages.
         */
        Context context;
        CallBack.InitSDKCallback callback;

        public SDKInitTask(Context context, CallBack.InitSDKCallback callback) {
            this.context = context;
            this.callback = callback;
            // The dialog opens at construction rather than in execute, so a task that is created
            // but never executed leaves it showing; every branch of the response handler below
            // dismisses it.
            LoadingDialog.getInstance().show();
        }

        /**
         * The string arguments are ignored; everything sent comes from SDKUtils' app info, the
         * system constants and the package name.
         */
        @Override
        public void execute(String... str) {
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("appkey", SDKUtils.getInstance().getInfo().getAppKey());
            map.put("plattype", SDKSystemContant.getInstance().getPlatform());
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            // The sign is computed over the entries put so far, keyed with the app key; an entry
            // put after this line would be sent but not be part of the signed input. This request
            // uses the hyphenated sdk-version key, as do the login and password tasks, while the
            // registration, third-party and guest-login maps use sdk_version.
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("参数为:" + params.toString());
            // The call is asynchronous: execute returns right after queuing the request, and the
            // handler methods run later when the HTTP client delivers the reply.
            AccountClient.sdkInit(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    SDKUtils.log_i("初始化收到：" + response.toString());
                    Gson gson = new Gson();
                    InitMessgae initMessgae = gson.fromJson(response.toString(), InitMessgae.class);
                    // Success needs a parsed message whose error code equals
                    // SDKConstant.CODE_SUCCESS; any other code takes the failure branch, which
                    // turns the code into a user message through
                    // SDKChannelEnum.getUserCodeMessage.
                    if (initMessgae != null && initMessgae.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        AppInfo appInfo = SDKUtils.getInstance().getInfo();
                        InitBean initBean = initMessgae.getinitBean();
                        // Both app ids are trimmed before comparing, so surrounding spaces on
                        // either side do not matter. A reply carrying another app id is rejected
                        // even though the server reported success, and its init parameters are
                        // never stored.
                        if (!(appInfo.getAppId().trim().equals(initBean.getAppid().trim()))) {
                            SDKUtils.log_e(ResourceUtil.getString(R.string.msg_login_fail_wrong_appid));
                            callback.initFail(ResourceUtil.getString(R.string.msg_login_fail_wrong_appid));
                        } else {
                            // The init parameters are stored first, then third-party account
                            // channels are set up and the init event is logged, and only then does
                            // the caller hear initSucess; code reacting to initSucess therefore
                            // sees the stored parameters. The delayed gc hint is scheduled last.
                            appInfo.setInitParams(initBean);
                            SDKUtils.getInstance().initThirdPartyAccountChannel();
                            SDKUtils.getInstance().logInit_SDKEvent();
                            callback.initSucess();
                            SDKAPITasks.gc();
                        }
                    } else {
                        SDKUtils.log_e(initMessgae == null?ResourceUtil.getString(R.string.msg_network_error):initMessgae.getErrorMessage());
                        callback.initFail(SDKChannelEnum.getUserCodeMessage(context, initMessgae.getErrorCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                // Transport and HTTP errors report the same network-error message whether the
                // error body parsed as a JSON object or arrived as plain text; the status code and
                // body go only to the log.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SDKUtils.log_e("init call error! error code is: " + statusCode + "====throwable" + throwable.getMessage());
                    // alert error info
                    callback.initFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                // Plain-text error bodies end the same way as JSON ones: generic network message
                // to the caller, dialog closed.
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    SDKUtils.log_e("init call error! error code is: " + statusCode + "====responseString" + responseString);
                    // alert error info
                    callback.initFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

            });
        }
    }

    /**
     * Creates an account from a username in args[0] and a password in args[1], sent with a device
     * profile; on success the new account becomes the current user.
     */
    public static class RegisterTask implements TaskInterface {

        static final String TAG = "RegisterTask";

        Context context;
        CallBack.LoginCallBack callback;

        public RegisterTask(Context context, CallBack.LoginCallBack callback) {
            this.context = context;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            // Both arguments must exist in the array; a shorter array throws before any check
            // runs.
            final String username = args[0];
            final String password = args[1];

            // Both fields must be non-empty. Otherwise the dialog closes and no callback is
            // called, so callers that need feedback must validate before executing.
            if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
                map.put("username", username);
                map.put("password", password);
                // The device profile comes from SystemUtils and SDKSystemContant; every field
                // enters the signed map, so the sign covers exactly these values.
                map.put("eq_ip", SystemUtils.getPhoneIp());
                map.put("eq_country", SDKSystemContant.getInstance().getCountry());
                map.put("eq_idfa", SDKSystemContant.getInstance().getPhone_idfa());
                map.put("eq_resolution", SDKSystemContant.getInstance().getResolution());
                map.put("eq_operator", SDKSystemContant.getInstance().getOperator());
                map.put("os_version", SDKSystemContant.getInstance().getOs_version());
                map.put("sdk_version", SDKConstant.SDK_VERSION);
                map.put("eq_manufacturer", SDKSystemContant.getInstance().getPhone_manufacturer());
                map.put("eq_device", SDKSystemContant.getInstance().getPhone_device());
                map.put("eq_platform", SDKSystemContant.getInstance().getPlatform());
                map.put("eq_connection_type", SDKSystemContant.getInstance().getPhone_connection_type());
                map.put("eq_engine_version", SDKSystemContant.getInstance().getPhone_engine_version());
                map.put("packagename", StringUtils.getPackageName(context));
                map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
                RequestParams params = StringUtils.getParamsWithMap(map);
                // Logged through paramsForLog so the plain password in the map is masked in the
                // log line.
                SDKUtils.log_i("RegisterTask参数为:" + paramsForLog(map));
                AccountClient.registerUser(params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        Gson gson = new Gson();
                        User user = gson.fromJson(response.toString(), User.class);
                        if (user == null) {
                            SDKUtils.log_e("registerUser.onSuccess：user == null");
                            callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                        } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                            // The stored password is not the typed one but md5(md5(password) +
                            // appKey). UserUpgradeTask stores the same form, RevisePasswordTask
                            // stores it after a change and sends the old password to the server in
                            // this form.
                            user.setPassword(Hash.md5(Hash.md5(password) + SDKUtils.getInstance().getInfo().getAppKey()));
                            //0表示游客，1表示账号玩家
                            UserDataUtil.getInstance().setCurUser(user);
                            // The current user is replaced before the window closes and the
                            // registration event is logged with the new user id, so the success
                            // callback finds the account already stored in UserDataUtil.
                            AccountUtils.getInstance().closeWindow(context);
                            SDKUtils.getInstance().logCompletedRegistrationEvent(user.getUserid());
                            callback.success(user);
                        } else {
                            SDKUtils.log_e("注册失败：" + user.getErrorCode() + "-" + user.getErrorMessage());
                            callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                        }
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        LoadingDialog.getInstance().dismiss();
                        // Registration passes the raw error body text to the caller when the
                        // server returned one, falling back to the network-error message only when
                        // the JSON body is absent.
                        callback.fail(errorResponse == null ? ResourceUtil.getString(R.string.msg_network_error) : errorResponse.toString());
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        LoadingDialog.getInstance().dismiss();
                        // The plain-text failure body is forwarded unchanged instead of the
                        // resource message used by the other tasks.
                        callback.fail(responseString);
                    }
                });
            } else {
                // Empty username or password: close the dialog and return without calling the
                // callback.
                LoadingDialog.getInstance().dismiss();
            }
        }
    }

    /**
     * Signs in with an account from an external channel. Channel type, user id and token are
     * required; username, email and business token are optional and default to empty strings.
     */
    public static class LoginWithThirdPartyAccount implements TaskInterface {

        static final String TAG = "LoginWithThirdPartyAccount";

        Context context;
        CallBack.LoginCallBack callback;

        public LoginWithThirdPartyAccount(Context context, CallBack.LoginCallBack callback) {
            this.context = context;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            // A null array or fewer than three arguments ends the task silently: the dialog closes
            // and the callback is never called.
            if (args == null || args.length < 3) {
                LoadingDialog.getInstance().dismiss();
                return;
            }
            String channel_type = args[0];
            String channel_userid = args[1];
            String channel_token = args[2];
            String channel_username="";
            String channel_email="";
            String channel_businesstoken="";
            // Optional fields are read only when at least five arguments arrive. With exactly
            // four, args[3] is ignored and all three optional values stay empty; with five, the
            // business token stays empty. For example (type, id, token, name, mail) sends
            // channel_username=name, channel_email=mail and channel_businesstoken as an empty
            // string.
            if(args.length >=5){
                channel_username = args[3];
                channel_email = args[4];
                channel_businesstoken = args.length >= 6 ? args[5] : "";
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("channel_type", channel_type);
            map.put("channel_userid", channel_userid);
            map.put("channel_token", channel_token);
            // Empty optional values are still put in the map, so the signed field set is the same
            // for every call regardless of how many arguments were given.
            map.put("channel_username", channel_username);
            map.put("channel_email", channel_email);
            map.put("channel_businesstoken", channel_businesstoken);
            map.put("eq_ip", SystemUtils.getPhoneIp());
            map.put("eq_country", SDKSystemContant.getInstance().getCountry());
            map.put("eq_idfa", SDKSystemContant.getInstance().getPhone_idfa());
            map.put("eq_resolution", SDKSystemContant.getInstance().getResolution());
            map.put("eq_operator", SDKSystemContant.getInstance().getOperator());
            map.put("os_version", SDKSystemContant.getInstance().getOs_version());
            map.put("sdk_version", SDKConstant.SDK_VERSION);
            map.put("eq_manufacturer", SDKSystemContant.getInstance().getPhone_manufacturer());
            map.put("eq_device", SDKSystemContant.getInstance().getPhone_device());
            map.put("eq_platform", SDKSystemContant.getInstance().getPlatform());
            map.put("eq_connection_type", SDKSystemContant.getInstance().getPhone_connection_type());
            map.put("eq_engine_version", SDKSystemContant.getInstance().getPhone_engine_version());
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("LoginWithThirdPartyAccount第三方账号登陆:" + params.toString());
            AccountClient.loginWithThirdParty(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("LoginWithThirdPartyAccount第三方账号登陆:response="+response.toString());
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        SDKUtils.log_e("loginWithThirdParty.onSuccess：null == user");
                        callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        // On success the login event is logged and the window closed before the
                        // current user is replaced, and no password is set on the new current user
                        // here.
                        SDKUtils.getInstance().logLogin_SDKEvent();
                        AccountUtils.getInstance().closeWindow(context);
                        //0表示游客，1表示账号玩家
                        UserDataUtil.getInstance().setCurUser(user);
                        callback.success(user);
                    } else {
                        SDKUtils.log_e("登录失败：" + user.getErrorMessage());
                        callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                // Both failure variants give the caller the generic network message and close the
                // dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

            });
        }
    }

    /**
     * Logs in either anonymously or by reusing the stored account; args[0] selects which, and the
     * array must hold at least one element.
     */
    public static class GuestOrQuickLoginTask implements TaskInterface {

        static final String TAG = "QuickLoginTask";

        Context context;
        CallBack.LoginCallBack callback;

        public GuestOrQuickLoginTask(Context context, CallBack.LoginCallBack callback) {
            this.context = context;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            String paramsState = args[0];
            HashMap<String, String> map = new HashMap<>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            // Any value other than the exact string "1", including null or empty, sends empty
            // userid and username. The "1" path reads UserDataUtil's current user, so one must
            // already be stored.
            if (!StringUtils.isEmpty(paramsState) && "1".equals(paramsState)) {
                // "1": log in again with the current account's id and name
                map.put("userid", UserDataUtil.getInstance().getCurUser().getUserid());
                map.put("username", UserDataUtil.getInstance().getCurUser().getUsername());
            } else {
                map.put("userid", "");
                map.put("username", "");
            }
            map.put("eq_ip", SystemUtils.getPhoneIp());
            map.put("eq_country", SDKSystemContant.getInstance().getCountry());
            map.put("eq_idfa", SDKSystemContant.getInstance().getPhone_idfa());
            map.put("eq_resolution", SDKSystemContant.getInstance().getResolution());
            map.put("eq_operator", SDKSystemContant.getInstance().getOperator());
            map.put("os_version", SDKSystemContant.getInstance().getOs_version());
            map.put("sdk_version", SDKConstant.SDK_VERSION);
            map.put("eq_manufacturer", SDKSystemContant.getInstance().getPhone_manufacturer());
            map.put("eq_device", SDKSystemContant.getInstance().getPhone_device());
            map.put("eq_platform", SDKSystemContant.getInstance().getPlatform());
            map.put("eq_connection_type", SDKSystemContant.getInstance().getPhone_connection_type());
            // This profile has no eq_engine_version entry, unlike registration and third-party
            // login, so the signed field set differs between those requests.
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("GuestOrQuickLoginTask参数为:" + params.toString());
            AccountClient.quickLogin(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        SDKUtils.log_e("quickLogin.onSuccess：null == user");
                        callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        SDKUtils.getInstance().logLogin_SDKEvent();
                        //0表示游客，1表示账号玩家
                        if (user.getUser_type()==0){
                            // A type 0 reply opens UpgradeRemindActivity over the host activity;
                            // the login still completes below and the success callback still
                            // fires. overridePendingTransition is an Activity method, so
                            // appContext here is the host activity.
                            Intent intent =new Intent(SDKUtils.getInstance().appContext, UpgradeRemindActivity.class);
                            SDKUtils.getInstance().appContext.startActivity(intent);
                            SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
                        }
                        // The previously stored password is copied onto the returned user before
                        // it replaces the current one, so the replacement keeps the password an
                        // earlier login stored; with no earlier user, none is set.
                        User curUser = UserDataUtil.getInstance().getCurUser();
                        if (curUser!=null){
                            user.setPassword(curUser.getPassword());
                        }
                        UserDataUtil.getInstance().setCurUser(user);
                        callback.success(user);

                    } else if(user.getErrorCode()==Integer.parseInt(SDKChannelEnum.userCodeMap.get(SDKChannelEnum.UserCode.USER_CODE_22))){
                        // Reached when the error code equals the number mapped from USER_CODE_22:
                        // SDKMainActivity opens and neither success nor fail is called, only the
                        // dialog closes. The mapped string is parsed with Integer.parseInt on
                        // every non-success reply, so that map entry must hold a number.
                        Intent intent =new Intent(SDKUtils.getInstance().appContext, SDKMainActivity.class);
                        SDKUtils.getInstance().appContext.startActivity(intent);
                        SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
                    }else {
                        SDKUtils.log_e("登录失败：" + user.getErrorMessage());
                        callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

            });
        }
    }

    /**
     * Logs in with a username in args[0] and a password in args[1]; autoLogin only changes which
     * context the window-closing call receives.
     */
    public static class UserLoginTask implements TaskInterface {

        static final String TAG = "UserLoginTask";

        Context context;
        CallBack.LoginCallBack callback;
        /**
         * Set once in the constructor and read only in the success branch.
         */
        boolean autoLogin;

        public UserLoginTask(Context context, boolean autoLogin, CallBack.LoginCallBack callback) {
            this.context = context;
            this.callback = callback;
            this.autoLogin = autoLogin;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            final String username = args[0];
            final String password = args[1];
            // Rejects empty fields and usernames that fail StringUtils.isAccountMacth; the
            // rejection is silent: the dialog closes and no callback runs.
            if (StringUtils.isEmpty(username) || !StringUtils.isAccountMacth(username) || StringUtils.isEmpty(password)) {

                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("username", username);
            map.put("password", password);
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            final RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("UserLoginTask参数为:" + paramsForLog(map));
            AccountClient.userLogin(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("UserLoginTask" + response.toString());
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);

                    if (user == null) {
                        SDKUtils.log_e("userLogin.onSuccess：user == null");
                        callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        // An automatic login passes null to closeWindow instead of the task's
                        // context.
                        AccountUtils.getInstance().closeWindow(autoLogin ? null : context);
                        // The password argument is stored on the returned user unchanged, in
                        // whatever form the caller passed it, before that user becomes the current
                        // one.
                        user.setPassword(password);
                        //0表示游客，1表示账号玩家
                        UserDataUtil.getInstance().setCurUser(user);

                        SDKUtils.getInstance().logLogin_SDKEvent();
                        callback.success(user);
                    } else if(user.getErrorCode()==Integer.parseInt(SDKChannelEnum.userCodeMap.get(SDKChannelEnum.UserCode.USER_CODE_22))){
                        // Same USER_CODE_22 handling as the guest login: SDKMainActivity opens and
                        // no callback fires.
                        Intent intent =new Intent(SDKUtils.getInstance().appContext,SDKMainActivity.class);
                        SDKUtils.getInstance().appContext.startActivity(intent);
                        SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
                    } else {
                        SDKUtils.log_e("登录失败：" + user.getErrorMessage());
                        callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }
            });
        }
    }

    /**
     * Ends the session of the user id in args[0] on the server; SDKUtils.doLoginOut runs only
     * after a success reply, never on a failure.
     */
    public static class UserLogOutTask implements TaskInterface {
        static final String TAG = "UserLogOutTask";

        Context context;
        CallBack.LogOutCallBack callback;

        public UserLogOutTask(Context context, CallBack.LogOutCallBack callback) {
            this.context = context;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            // The user id is not checked for emptiness; it is sent and signed as given.
            String userId = args[0];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("userid", userId);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("UserLogOutTask参数为:" + params.toString());
            AccountClient.userLogOut(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("UserLogOutTask" + response.toString());
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);

                    if (user == null) {
                        SDKUtils.log_e("userLogin.onSuccess：user == null");
                        callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        // doLoginOut runs before callback.success, so the caller's success handler
                        // runs after it has finished.
                        SDKUtils.getInstance().doLoginOut();
                        callback.success();
                    } else {
                        callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }
            });
        }
    }

    /**
     * Changes the current user's password; there is no callback, so results reach the user only as
     * toasts.
     */
    public static class RevisePasswordTask implements TaskInterface {

        Context context;

        public RevisePasswordTask(Context context) {
            this.context = context;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            // The current user is read before any check, so one must exist when execute runs.
            // args[0] is the old password and args[1] the new one, both as typed.
            final String userid = UserDataUtil.getInstance().getCurUser().getUserid();
            final String oldPassword = args[0];
            final String newPassword = args[1];

            if (StringUtils.isEmpty(userid) || StringUtils.isEmpty(oldPassword)
                    || StringUtils.isEmpty(newPassword)) {

                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("userid", userid);
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("username", UserDataUtil.getInstance().getCurUser().getUsername());

            // The old password goes out in the stored form md5(md5(old) + appKey) while the new
            // one is sent as typed; both are in the signed map, and paramsForLog masks both keys
            // in the log.
            map.put("oldpassword", Hash.md5(Hash.md5(oldPassword) + SDKUtils.getInstance().getInfo().getAppKey()));
            map.put("newpassword", newPassword);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("RevisePasswordTask参数为:" + paramsForLog(map));

            AccountClient.revisePassword(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        AccountUtils.getInstance().closeWindow(context);
                        // After success the stored password becomes md5(md5(new) + appKey) and
                        // saveData persists the user, so the stored value has the same form
                        // RegisterTask stores for a password.
                        UserDataUtil.getInstance().getCurUser().setPassword(
                                Hash.md5(Hash.md5(newPassword) + SDKUtils.getInstance().getInfo().getAppKey()));
                        UserDataUtil.getInstance().saveData();
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_revise_pwd_success));
                    } else {
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                        SDKUtils.log_e(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                // This task also handles error bodies parsed as a JSON array, so every failure
                // shape shows the network toast and closes the dialog.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

            });

        }

    }

    /**
     * Asks the server to send a verification code to a phone. Arguments are phone number, code
     * type and country code; the result is shown as a toast and also passed to the
     * SendCodeCallBack.
     */
    public static class SendCodeTask implements TaskInterface {

        static final String TAG = "ForgetPasswordWithSendCodeTask";

        Context context;
        CallBack.SendCodeCallBack sendCodeCallBack;

        public SendCodeTask(Context context, CallBack.SendCodeCallBack sendCodeCallBack) {
            this.context = context;
            this.sendCodeCallBack = sendCodeCallBack;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            String phoneNumber = args[0];
            String codeType = args[1];
            // args[2] is read before the checks, so three arguments are required; the country code
            // itself may be empty, since only phone number and code type are checked.
            String countryCode=args[2];

            // A missing phone number or code type closes the dialog with neither toast nor
            // callback.
            if (StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(codeType)) {
                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("phone_num", phoneNumber);
            map.put("country_code",countryCode);
            map.put("codetype", codeType);
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("SendCodeTask参数为:" + params.toString());
            AccountClient.sendCode(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_network_error));
                        sendCodeCallBack.sendCodeFail(ResourceUtil.getString(R.string.msg_network_error));
                        SDKUtils.log_e("ForgetPasswordWithSendCodeTask发送验证码失误");
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        // On success the toast comes first, then sendCodeSuccess; the failure
                        // branches toast, log and pass the same mapped message to sendCodeFail.
                        DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_code_sent_success));
                        sendCodeCallBack.sendCodeSuccess();
                    } else {
                        DialogUtils.showToast(context,SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                        SDKUtils.log_e(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                        sendCodeCallBack.sendCodeFail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                    sendCodeCallBack.sendCodeFail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                    sendCodeCallBack.sendCodeFail(ResourceUtil.getString(R.string.msg_network_error));
                }
            });

        }
    }

    /**
     * Binds a phone number to the current user using a received code. Arguments are phone number,
     * code and country code; there is no callback, so results appear only as toasts.
     */
    public static class BindPhoneTask implements TaskInterface {

        Context context;

        public BindPhoneTask(Context context) {
            this.context = context;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            String phoneNumber = args[0];
            String code = args[1];
            String countryCode = args[2];

            if (StringUtils.isEmpty(phoneNumber) || StringUtils.isEmpty(code)) {
                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("appid",SDKUtils.getInstance().getInfo().getAppId());
            // userid and username come from the current user, which must exist when execute runs.
            map.put("userid",UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("username", UserDataUtil.getInstance().getCurUser().getUsername());
            map.put("phone_num", phoneNumber);
            map.put("code", code);
            map.put("country_code",countryCode);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("BindPhoneTask参数为:" + params.toString());
            AccountClient.confirmBindPhoneCode(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        AccountUtils.getInstance().closeWindow(context);
                        // The returned user replaces the current one with the earlier stored
                        // password copied over, so the binding does not drop it.
                        user.setPassword(UserDataUtil.getInstance().getCurUser().getPassword());
                        UserDataUtil.getInstance().setCurUser(user);
                        DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_phone_success));
                    } else {
                        SDKUtils.log_e("绑定手机失败："+user.getErrorMessage());
                        DialogUtils.showToast(context,SDKChannelEnum.getUserCodeMessage(context,user.getErrorCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    DialogUtils.showToast(context,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

            });
        }
    }

    /**
     * Checks a phone verification code with the server. Arguments are phone number, code and
     * country code; unlike BindPhoneTask it needs no current user and sends no sdk-version.
     */
    public static class ConfirmVerifyCodeTask implements TaskInterface {

        static final String TAG = "ConfirmResetPasswordCodeTask";

        Context context;
        CallBack.UserCenterCallBack callBack;

        public ConfirmVerifyCodeTask(Context context, CallBack.UserCenterCallBack callBack) {
            this.context = context;
            this.callBack = callBack;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            String phoneNumber = args[0];
            String resetPasswordCode = args[1];
            String countryCode = args[2];
            if (StringUtils.isEmpty(phoneNumber)
                    || StringUtils.isEmpty(resetPasswordCode)) {
                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("phone_num", phoneNumber);
            map.put("code", resetPasswordCode);
            map.put("country_code",countryCode);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);

            SDKUtils.log_i("ConfirmResetPasswordCodeTask参数为:" + params.toString());
            AccountClient.confirmResetPasswdCode(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        callBack.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        // The returned User goes to the caller as is and is not stored in
                        // UserDataUtil.
                        callBack.success(user);
                    } else {
                        callBack.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                        SDKUtils.log_e("重置密码错误：验证码验证失败--" + SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callBack.fail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callBack.fail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }
            });

        }
    }

    /**
     * Sets a new password for a user identified by user id in args[0] and phone number in args[1],
     * with the new password in args[2].
     */
    public static class ResetPasswordTask implements TaskInterface {

        static final String TAG = "ResetPasswordTask";

        Context context;
        CallBack.ResetPasswordCallBack resetPasswordCallBack;

        public ResetPasswordTask(Context context, CallBack.ResetPasswordCallBack resetPasswordCallBack) {
            this.context = context;
            this.resetPasswordCallBack = resetPasswordCallBack;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            String userId = args[0];
            String phoneNumber = args[1];
            String password = args[2];
            // Only the password is checked; user id and phone number are sent and signed even when
            // empty.
            if (StringUtils.isEmpty(password)) {
                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("userid", userId);
            // The phone number is sent under the username key.
            map.put("username", phoneNumber);
            map.put("password", password);
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("ResetPasswordTask参数为:" + paramsForLog(map));
            AccountClient.resetPassword(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i(response.toString());
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        AccountUtils.getInstance().closeWindow(context);
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_reset_pwd_success));
                        // Only this branch reaches resetPasswordCallBack; server errors and
                        // network failures end with a toast and no callback.
                        resetPasswordCallBack.resetPasswordSuccess();
                    } else {
                        DialogUtils.showToast(context,SDKChannelEnum.getUserCodeMessage(context,user.getErrorCode()+""));
                        SDKUtils.log_e(SDKChannelEnum.getUserCodeMessage(context,user.getErrorCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    DialogUtils.showToast(SDKUtils.getInstance().appContext,ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

            });

        }
    }

    /**
     * Upgrades the current account to one with the username in args[0] and password in args[1];
     * the request carries both the current username and the requested one.
     */
    public static class UserUpgradeTask implements TaskInterface {

        static final String TAG = "UserBindTask";

        Context context;
        CallBack.UserCenterCallBack callback;


        public UserUpgradeTask(Context context, CallBack.UserCenterCallBack callback) {
            this.context = context;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... args) {
            final String newUserName = args[0];
            final String password = args[1];

            if (StringUtils.isEmpty(newUserName) || StringUtils.isEmpty(password)) {
                LoadingDialog.getInstance().dismiss();
                return;
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("appid", SDKUtils.getInstance().getInfo().getAppId());
            map.put("userid", UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("username", UserDataUtil.getInstance().getCurUser().getUsername());
            // username carries the current name and username1 the requested new one.
            map.put("username1", newUserName);
            map.put("password", password);
            map.put("sdk-version", SDKConstant.SDK_VERSION);
            map.put("packagename", StringUtils.getPackageName(context));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getAppKey()));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("UserBindTask参数为:" + paramsForLog(map));
            AccountClient.userBind(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    Gson gson = new Gson();
                    User user = gson.fromJson(response.toString(), User.class);
                    if (user == null) {
                        callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (user.getErrorCode() == SDKConstant.CODE_SUCCESS) {
                        AccountUtils.getInstance().closeWindow(context);
                        //0表示游客，1表示账号玩家
                        user.setPassword(Hash.md5(Hash.md5(password) + SDKUtils.getInstance().getInfo().getAppKey()));
                        // The upgraded user, holding the hashed password set just above, replaces
                        // the current user before the window closes is reported through
                        // callback.success.
                        UserDataUtil.getInstance().setCurUser(user);
                        callback.success(user);
                    } else {
                        SDKUtils.log_e("账号升级失败："+user.getErrorCode()+"-"+user.getErrorMessage());
                        callback.fail(SDKChannelEnum.getUserCodeMessage(context, user.getErrorCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                    callback.fail(ResourceUtil.getString(R.string.msg_network_error));
                }

            });
        }
    }

    /**
     * Fetches the payment channels offered for one product and hands them to PaymentUtils to
     * continue the purchase; the PaymentParams come through the constructor and the string
     * arguments are ignored.
     */
    public static class GetChargeChannelList implements TaskInterface {

        Context context;
        CallBack.PayCallBack callback;
        PaymentParams args;

        public GetChargeChannelList(Context context, PaymentParams args, CallBack.PayCallBack callback) {
            this.context = context;
            this.callback = callback;
            this.args = args;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... str) {
            // This request carries no sign, unlike the account calls, and its package name comes
            // from SDKUtils' appContext rather than the task's context.
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("app_id", SDKUtils.getInstance().getInfo().getAppId());
            map.put("product_id", args.getGameGoodsId());
            map.put("package_name", StringUtils.getPackageName(SDKUtils.getInstance().appContext));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("GetChargeChannelList获取充值渠道列表参数："+params.toString());
            PaymentClient.getChargeChannalList(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("获取充值渠道列表参数：结果："+response.toString());
                    Gson gson = new Gson();
                    PaymentMessage payMessage = gson.fromJson(response.toString(), PaymentMessage.class);
                    if (payMessage == null) {
                        callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (payMessage.getCode() == 101) {
                        // Payment replies use the literal code 101 as their only success value
                        // rather than SDKConstant.CODE_SUCCESS, and failures map codes through
                        // getPayCodeMessage. The channels value's toString form is split on
                        // commas; a string value "1,3" gives "1" and "3", which go to
                        // PaymentUtils.initPage with the params and callback.
                        String[] channels = payMessage.getChannels().toString().split(",");
                        if (channels == null || channels.length < 1) {
                            callback.payFail(ResourceUtil.getString(R.string.payment_channel_list_null));
                        } else {
                            PaymentUtils.getInstance().initPage(context, args, channels,  callback);
                        }
                    } else {
                        SDKUtils.log_e("获取充值渠道列表参数错误:"+payMessage.getCode()+"--"+payMessage.getMsg());
                        callback.payFail(SDKChannelEnum.getPayCodeMessage(context, payMessage.getCode() + ""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }
            });
        }
    }

    /**
     * Creates a server-side order for the chosen product and channel, copies the returned order
     * id, token and, when present, amount and currency into the PaymentParams, then starts
     * InAppBillingActivity with them.
     */
    public static class RegisterOrderTask implements TaskInterface {

        static final String TAG = "RegisterOrderTask";

        CallBack.PayCallBack callback;
        PaymentParams args;
        Context context;

        public RegisterOrderTask(Context context, PaymentParams args, CallBack.PayCallBack callback) {
            this.context = context;
            this.callback = callback;
            this.args = args;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... str) {
            HashMap<String, String> map = new HashMap<String, String>();
            // user_id comes from the current user, so one must exist when execute runs.
            map.put("user_id", UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("app_id", SDKUtils.getInstance().getInfo().getAppId());
            map.put("cp_order_id", args.getCpOrderId());
            map.put("product_id", args.getGameGoodsId());
            map.put("pay_channel", args.getChannelId());
            map.put("pay_ip", SystemUtils.getPhoneIp());
            map.put("package_name", StringUtils.getPackageName(SDKUtils.getInstance().appContext));
            // This sign is keyed with the pay secret, not the app key, and covers only the entries
            // above; pay_data, server_id and role_id are added after it and are sent outside the
            // signed input.
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getPaysecret()));
            map.put("pay_data", args.getExtData());
            map.put("server_id", args.getServerId());
            map.put("role_id", args.getRoleId());
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("RegisterOrderTask创建订单："+params.toString());
            PaymentClient.registerOrder(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i(response.toString());
                    Gson gson = new Gson();
                    PaymentMessage payMessage = gson.fromJson(response.toString(), PaymentMessage.class);
                    if (payMessage == null) {
                        callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (payMessage.getCode() == 101) {
                        // The order id and token are written into the same PaymentParams object
                        // the caller passed in, so the caller's instance is changed as well.
                        args.setOrderId(String.valueOf(payMessage.getPlat_order_id()));
                        args.setToken(String.valueOf(payMessage.getToken()));
                        // Amount and currency from the server replace the caller's values only
                        // when non-empty, so an empty or missing value keeps what the caller set.
                        if (!TextUtils.isEmpty(payMessage.getAmount()))
                            args.setAmount(payMessage.getAmount());
                        if (!TextUtils.isEmpty(payMessage.getCurrency()))
                            args.setCurrency(payMessage.getCurrency());
                        // Success calls no callback here; the params, now holding order id and
                        // token, travel to InAppBillingActivity as a Serializable extra under the
                        // "payArgs" key, so PaymentParams must stay Serializable.
                        Intent intent = new Intent(context, InAppBillingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("payArgs", args);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        SDKUtils.log_e("创建订单错误："+payMessage.getCode()+"--"+payMessage.getMsg());
                        callback.payFail(SDKChannelEnum.getPayCodeMessage(context,payMessage.getCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }
            });
        }
    }

    /**
     * Reports a finished Google Play purchase to the server for verification; everything comes
     * from the PaymentParams, whose purchase data must be the purchase JSON.
     */
    public static class ConfirmOrderTask implements TaskInterface {
        static final String TAG="ConfirmOrderTask";

        CallBack.PayCallBack callback;
        PaymentParams args;

        /**
         * No context is taken; message lookups use SDKUtils' appContext.
         */
        public ConfirmOrderTask(PaymentParams args,  CallBack.PayCallBack callback) {
            this.args =args;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... str) {
            try {
                // The purchase data is parsed before anything is sent. If it is not a JSON object
                // or has no orderId string, JSONException moves control to the catch block and no
                // request is made.
                JSONObject jsonObject = new JSONObject(args.getPurchaseData());
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("user_id", UserDataUtil.getInstance().getCurUser().getUserid());
                map.put("app_id", SDKUtils.getInstance().getInfo().getAppId());
                map.put("order_id", args.getOrderId());
                map.put("cp_order_id", args.getCpOrderId());
                map.put("channel_order_id",jsonObject.getString("orderId"));
                map.put("product_id", args.getGameGoodsId());
                // pay_channel is always the value mapped for the Google channel; receipt is the
                // raw purchase JSON and google_sign the value from getPurchaseCode, both covered
                // by the pay-secret sign.
                map.put("pay_channel", SDKChannelEnum.channel.get(SDKChannelEnum.AccountChannel.GOOGLE));
                map.put("receipt", args.getPurchaseData());
                map.put("google_sign", args.getPurchaseCode());
                map.put("package_name", StringUtils.getPackageName(SDKUtils.getInstance().appContext));
                map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getPaysecret()));
                // server_id is always sent empty and, like role_id, lies outside the signed input.
                map.put("server_id", "");
                map.put("role_id", args.getRoleId());
                RequestParams params = StringUtils.getParamsWithMap(map);
                SDKUtils.log_i("ConfirmOrderTask确认订单信息:"+ params.toString());
                PaymentClient.confirmOrder(params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        SDKUtils.log_i("ConfirmOrderTask支付请求返回:"+response.toString());
                        Gson gson = new Gson();
                        PaymentMessage payMessage = gson.fromJson(response.toString(), PaymentMessage.class);
                        // The dialog closes before the branches, so the callbacks run with it
                        // already gone.
                        LoadingDialog.getInstance().dismiss();
                        if (payMessage == null) {
                            SDKUtils.getInstance().logPay_ErrorEvent();
                            // callback is optional for this task: every report is guarded by a
                            // null check, while the error event is logged regardless.
                            if (callback != null) callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                        } else if (payMessage.getCode() == 101) {
                            // On success the stored purchase data for this order id is updated
                            // before the purchase is logged and the caller is told; the price is
                            // always logged in USD.
                            InAppBillingUtil.getInstance().updatePurchaseData(args.getOrderId());
                            SDKUtils.getInstance().logPurchase(new BigDecimal(payMessage.getPrice()), Currency.getInstance("USD"), null);
                            if (callback != null) callback.paySucess(payMessage);
                        } else {
                            SDKUtils.log_e("确认订单信息错误:"+payMessage.getCode()+"--"+payMessage.getMsg());
                            SDKUtils.getInstance().logPay_ErrorEvent();
                            if (callback != null) callback.payFail(SDKChannelEnum.getPayCodeMessage(SDKUtils.getInstance().appContext,payMessage.getCode()+""));
                        }
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (callback != null) callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                        SDKUtils.getInstance().logPay_ErrorEvent();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        if (callback != null) callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                        SDKUtils.getInstance().logPay_ErrorEvent();
                        LoadingDialog.getInstance().dismiss();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        if (callback != null) callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                        SDKUtils.getInstance().logPay_ErrorEvent();
                        LoadingDialog.getInstance().dismiss();
                    }
                });
            } catch (JSONException e) {
                // An unreadable purchase payload still closes the dialog, logs a pay error event
                // and fails with a fixed English message instead of a resource string.
                SDKUtils.log_e("ConfirmOrderTaskConfirmOrderTask erore : this.args.getPurchaseData()");
                e.printStackTrace();
                SDKUtils.getInstance().logPay_ErrorEvent();
                LoadingDialog.getInstance().dismiss();
                if (callback != null) callback.payFail("Google Play Store invalid purchase response.");
            }

        }
    }

    /**
     * Loads the current user's payment history and opens ChargeOrderActivity with it; there is no
     * callback.
     */
    public static class GetChargeOrderList implements TaskInterface {

        static final String TAG = "GetChargeChannelList";

        Context context;

        public GetChargeOrderList(Context context) {
            this.context = context;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... str) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("app_id", SDKUtils.getInstance().getInfo().getAppId());
            map.put("package_name", StringUtils.getPackageName(SDKUtils.getInstance().appContext));
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("GetChargeChannelList获取充值记录参数："+params.toString());
            PaymentClient.getChargeOederList(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("获取充值记录结果："+response.toString());
                    Gson gson = new Gson();
                    ChargeOrderMessage chargeOrderMessage = gson.fromJson(response.toString(), ChargeOrderMessage.class);
                    // Code 101 opens ChargeOrderActivity with the two lists as the extras
                    // "successList" and "failList"; any other code shows a toast with the mapped
                    // pay message.
                    if (chargeOrderMessage!=null&& chargeOrderMessage.getCode() == 101) {
                        Intent intent =new Intent(SDKUtils.getInstance().appContext, ChargeOrderActivity.class);
                        intent.putExtra("successList",chargeOrderMessage.getSuccessList());
                        intent.putExtra("failList",chargeOrderMessage.getFailureList());
                        SDKUtils.getInstance().appContext.startActivity(intent);
                        SDKUtils.getInstance().appContext.overridePendingTransition(ResourceUtil.animLeft(), ResourceUtil.animRight());
                    } else {
                        SDKUtils.log_e("获取充值记录错误信息："+chargeOrderMessage.getCode()+"--"+chargeOrderMessage.getMsg());
                        DialogUtils.showToast(SDKUtils.getInstance().appContext,SDKChannelEnum.getPayCodeMessage(context,chargeOrderMessage.getCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                // Network failures here only close the dialog; nothing else is shown.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    LoadingDialog.getInstance().dismiss();
                }
            });
        }
    }

    /**
     * Confirms a PayPal payment with the server using the nonce and amount held in the
     * PaymentParams; unlike ConfirmOrderTask, callback is used without null checks, so a non-null
     * one is required.
     */
    public static class PayPalConfirmOrderTask implements TaskInterface {
        static final String TAG="PayPalConfirmOrderTask";

        CallBack.PayCallBack callback;
        PaymentParams args;

        public PayPalConfirmOrderTask(PaymentParams args, CallBack.PayCallBack callback) {
            this.args =args;
            this.callback = callback;
            LoadingDialog.getInstance().show();
        }

        @Override
        public void execute(String... str) {
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", UserDataUtil.getInstance().getCurUser().getUserid());
            map.put("app_id", SDKUtils.getInstance().getInfo().getAppId());
            map.put("order_id", args.getOrderId());
            map.put("cp_order_id", args.getCpOrderId());
            map.put("product_id", args.getGameGoodsId());
            map.put("pay_channel", SDKChannelEnum.channel.get(SDKChannelEnum.AccountChannel.PAYPAL));
            map.put("nonce", args.getNonce());
            // The amount becomes text by string concatenation and, with the nonce, is covered by
            // the pay-secret sign; server_id and role_id follow the sign and are unsigned.
            map.put("amount",args.getAmount()+"");
            map.put("package_name", StringUtils.getPackageName(SDKUtils.getInstance().appContext));
            map.put("sign", StringUtils.maptosign(map, SDKUtils.getInstance().getInfo().getPaysecret()));
            map.put("server_id", args.getServerId());
            map.put("role_id", args.getRoleId());
            RequestParams params = StringUtils.getParamsWithMap(map);
            SDKUtils.log_i("PayPalConfirmOrderTask确认订单信息:"+ params.toString());
            PaymentClient.confirmPayPalOrder(params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    SDKUtils.log_i("PayPalConfirmOrderTask支付请求返回:"+response.toString());
                    Gson gson = new Gson();
                    PaymentMessage payMessage = gson.fromJson(response.toString(),PaymentMessage.class);
                    LoadingDialog.getInstance().dismiss();
                    if (payMessage == null) {
                        SDKUtils.getInstance().logPay_ErrorEvent();
                        callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    } else if (payMessage.getCode() == 101) {
                        // Success logs the purchase in USD from the reply's price and passes the
                        // whole reply to paySucess; no purchase data is updated here, unlike the
                        // Google flow.
                        SDKUtils.getInstance().logPurchase(new BigDecimal(payMessage.getPrice()), Currency.getInstance("USD"), null);
                        callback.paySucess(payMessage);
                    } else {
                        SDKUtils.getInstance().logPay_ErrorEvent();
                        SDKUtils.log_e("确认订单信息错误:"+payMessage.getCode()+"--"+payMessage.getMsg());
                        callback.payFail(SDKChannelEnum.getPayCodeMessage(SDKUtils.getInstance().appContext,payMessage.getCode()+""));
                    }
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SDKUtils.getInstance().logPay_ErrorEvent();
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    SDKUtils.getInstance().logPay_ErrorEvent();
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    super.onFailure(statusCode, headers, responseString, throwable);
                    SDKUtils.getInstance().logPay_ErrorEvent();
                    callback.payFail(ResourceUtil.getString(R.string.msg_network_error));
                    LoadingDialog.getInstance().dismiss();
                }
            });
        }
    }
}
