/*
 * Holds one third-party login channel's settings as Gson parses them from a JSON string in
 * InitBean: the numeric channel code, the Facebook app id, reporting flag and login-behaviour
 * text, and a Google key. SDKUtils reads the channel code as text to pick the channel, and reads
 * the Facebook app id to start the Facebook SDK.
 */
package com.evvevia.sdk.bean;

/**
 * 第三方登录
 */
public class AccountThirdBean {
    //渠道
    private int channel_id;
    //渠道id
    private int id;
    //fb 是否进行上报
    private int fb_activity_status;
    //fb app_id
    private String fb_app_id;
    //登陆行为语句
    private String fb_login_behavior;
    //google 公钥
    private String google_pub_key;

    /**
     * Returns the code as decimal text, e.g. channel_id 3 gives "3", which is the form
     * SDKChannelEnum.getChannelEnum takes.
     */
    public String getChannel() {
        return "" + channel_id;
    }

    public void setChannel(int channel) {
        this.channel_id = channel;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFb_activity_status() {
        return fb_activity_status;
    }

    public void setFb_activity_status(int fb_activity_status) {
        this.fb_activity_status = fb_activity_status;
    }

    public String getFb_app_id() {
        return fb_app_id;
    }

    public void setFb_app_id(String fb_app_id) {
        this.fb_app_id = fb_app_id;
    }

    public String getFb_login_behavior() {
        return fb_login_behavior;
    }

    public void setFb_login_behavior(String fb_login_behavior) {
        this.fb_login_behavior = fb_login_behavior;
    }

    public String getGoogle_pub_key() {
        return google_pub_key;
    }

    public void setGoogle_pub_key(String google_pub_key) {
        this.google_pub_key = google_pub_key;
    }


}
