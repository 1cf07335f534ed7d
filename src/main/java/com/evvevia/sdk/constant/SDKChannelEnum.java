/*
 * Maps the SDK's channel, payment, user and order status codes between enum constants and the code
 * strings they stand for, and turns a code string into a localized message. Each enum has a public
 * static EnumMap, filled once in a static block. The lookup methods walk those maps in a fixed
 * if/else chain, compare with the stored value's equals, and read the matching string resource
 * from the given Context. An unmatched code yields null for channels and an empty string for
 * messages.
 */
package com.evvevia.sdk.constant;

import android.content.Context;

import com.evvevia.sdk.R;

import java.util.EnumMap;

/**
 * SDK 变量(枚举和状态码)
 **/
public class SDKChannelEnum {

    //渠道帐号类型
    public enum AccountChannel {
        /**
         * Declaration order does not follow code order: PAYPAL is "10003" and ALIPAY "10005", so
         * codes come from the map, never from ordinal().
         */
        FACEBOOK,GOOGLE,TWITTER,ALIPAY,THIRD_PAYMENT,PAYPAL
    }
    /**
     * Read by getChannelEnum. Every constant needs an entry here, because the lookup calls equals
     * on each stored value, and a missing one throws NullPointerException once the chain reaches
     * it.
     */
    public static EnumMap<AccountChannel, String> channel = new EnumMap<AccountChannel, String>(AccountChannel.class);

    //初始化
    static {
        // Static initializers run in textual order, so the map created above already exists when
        // these puts run.
        channel.put(AccountChannel.FACEBOOK,"10000");
        channel.put(AccountChannel.GOOGLE,"10001");
        channel.put(AccountChannel.TWITTER,"10002");
        channel.put(AccountChannel.PAYPAL,"10003");
        channel.put(AccountChannel.THIRD_PAYMENT,"10004");
        channel.put(AccountChannel.ALIPAY,"10005");
    }

    /**
     * Returns the channel whose code equals channelCode. For example, "10003" gives PAYPAL, while
     * a null, unknown or differently written code such as " 10003" falls through every branch. The
     * stored value is the receiver of equals, so a null argument does not throw.
     */
    public static AccountChannel getChannelEnum(String channelCode) {
        if (channel != null) {
            if (channel.get(AccountChannel.FACEBOOK).equals(channelCode)){
                return AccountChannel.FACEBOOK;
            } else if (channel.get(AccountChannel.GOOGLE).equals(channelCode)) {
                return AccountChannel.GOOGLE;
            } else if (channel.get(AccountChannel.TWITTER).equals(channelCode)) {
                return AccountChannel.TWITTER;
            } else if (channel.get(AccountChannel.ALIPAY).equals(channelCode)) {
                return AccountChannel.ALIPAY;
            } else if (channel.get(AccountChannel.THIRD_PAYMENT).equals(channelCode)) {
                return AccountChannel.THIRD_PAYMENT;
            } else if (channel.get(AccountChannel.PAYPAL).equals(channelCode)) {
                return AccountChannel.PAYPAL;
            }
        }
        // Callers must handle null, the result for any code not in the table.
        return null;
    }

    /**
     * Payment result codes. Each constant's suffix is its code string, e.g. PAY_CODE_105 is "105",
     * and SDKConstant.CODE_PAYMENT_SUCCESS (101) corresponds to PAY_CODE_101.
     */
    public enum PayCode {
        PAY_CODE_101,PAY_CODE_102,PAY_CODE_103,PAY_CODE_104,PAY_CODE_105,PAY_CODE_106,PAY_CODE_107,PAY_CODE_108,PAY_CODE_109,PAY_CODE_110
    }

    /**
     * Read by getPayCodeMessage, which compares status against these strings exactly, so "0101" or
     * "101 " find nothing.
     */
    public static EnumMap<PayCode, String> payCodeMap = new EnumMap<PayCode,String>(PayCode.class);
    //初始化
    static {
        payCodeMap.put(PayCode.PAY_CODE_101,"101");
        payCodeMap.put(PayCode.PAY_CODE_102,"102");
        payCodeMap.put(PayCode.PAY_CODE_103,"103");
        payCodeMap.put(PayCode.PAY_CODE_104,"104");
        payCodeMap.put(PayCode.PAY_CODE_105,"105");
        payCodeMap.put(PayCode.PAY_CODE_106,"106");
        payCodeMap.put(PayCode.PAY_CODE_107,"107");
        payCodeMap.put(PayCode.PAY_CODE_108,"108");
        payCodeMap.put(PayCode.PAY_CODE_109,"109");
        payCodeMap.put(PayCode.PAY_CODE_110,"110");
    }


    /**
     * After USER_CODE_14 the constants are not in numeric order (22, 77, 55, 100). Every code
     * string except USER_CODE_0 is negative, so USER_CODE_5 stands for "-5".
     */
    public enum UserCode {
        USER_CODE_0,USER_CODE_1,USER_CODE_2,USER_CODE_3,USER_CODE_4,USER_CODE_5,USER_CODE_6,
        USER_CODE_7,USER_CODE_8,USER_CODE_9,USER_CODE_10,
        USER_CODE_11,USER_CODE_12,USER_CODE_13,USER_CODE_14,
        USER_CODE_22,USER_CODE_77,USER_CODE_55,USER_CODE_100
    }
    /**
     * Read by getUserCodeMessage. Ints from SDKConstant such as CODE_LOGIN_FAIL_USER_NOT_EXIST
     * (-5) must be turned into a string like "-5" before they can match here.
     */
    public static EnumMap<UserCode, String> userCodeMap = new EnumMap<UserCode,String>(UserCode.class);
    //初始化
    static {
        userCodeMap.put(UserCode.USER_CODE_0,"0");
        userCodeMap.put(UserCode.USER_CODE_1,"-1");
        userCodeMap.put(UserCode.USER_CODE_2,"-2");
        userCodeMap.put(UserCode.USER_CODE_3,"-3");
        userCodeMap.put(UserCode.USER_CODE_4,"-4");
        userCodeMap.put(UserCode.USER_CODE_5,"-5");
        userCodeMap.put(UserCode.USER_CODE_6,"-6");
        userCodeMap.put(UserCode.USER_CODE_7, "-7");
        userCodeMap.put(UserCode.USER_CODE_8,"-8");
        userCodeMap.put(UserCode.USER_CODE_9,"-9");
        userCodeMap.put(UserCode.USER_CODE_10,"-10");
        userCodeMap.put(UserCode.USER_CODE_11,"-11");
        userCodeMap.put(UserCode.USER_CODE_12,"-12");
        userCodeMap.put(UserCode.USER_CODE_13,"-13");
        userCodeMap.put(UserCode.USER_CODE_14,"-14");
        userCodeMap.put(UserCode.USER_CODE_22,"-22");
        userCodeMap.put(UserCode.USER_CODE_77,"-77");
        userCodeMap.put(UserCode.USER_CODE_55,"-55");
        userCodeMap.put(UserCode.USER_CODE_100,"-100");
    }


    /**
     * There is no constant for 1004, so a status of "1004" gets an empty message from
     * getOrderStatusMessage.
     */
    public enum OrderStatusCode {
        ORDER_STATUS_CODE_1000,ORDER_STATUS_CODE_1001,ORDER_STATUS_CODE_1002,
        ORDER_STATUS_CODE_1003,ORDER_STATUS_CODE_1005,ORDER_STATUS_CODE_1006
    }
    /**
     * Keyed by OrderStatusCode and read only by getOrderStatusMessage; each value is the
     * constant's numeric suffix as a string.
     */
    public static EnumMap<OrderStatusCode, String> payOrderStatusMap = new EnumMap<OrderStatusCode,String>(OrderStatusCode.class);
    //初始化
    static {
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1000,"1000");
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1001,"1001");
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1002,"1002");
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1003,"1003");
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1005,"1005");
        payOrderStatusMap.put(OrderStatusCode.ORDER_STATUS_CODE_1006,"1006");
    }

    /**
     * Per-channel prefix string holding only FACEBOOK ("FB:"), so get on any other channel returns
     * null and callers must allow for that.
     */
    public static EnumMap<AccountChannel, String> accountStr = new EnumMap<AccountChannel, String>(AccountChannel.class);
    //初始化
    static {
        accountStr.put(AccountChannel.FACEBOOK,"FB:");
    }

    /**
     * Per-channel display string holding only GOOGLE; get for any other channel returns null.
     */
    public static EnumMap<AccountChannel, String> chargeStr = new EnumMap<AccountChannel, String>(AccountChannel.class);
    //初始化
    static {
        chargeStr.put(AccountChannel.GOOGLE,"Google");
    }

    /**
     * Walks the ten pay codes in order and returns the resource text for the first equal one, e.g.
     * "103" gives R.string.PAY_CODE_103. The context is dereferenced only once a code matches.
     */
    public static String getPayCodeMessage(Context context, String status) {
        // This empty default is what callers get for unknown codes, so they cannot tell a missing
        // code from a resource that is itself empty.
        String des = "";
        // The map value is the receiver of equals, so a null status compares false against each
        // entry and ends with the empty string instead of throwing.
        if(payCodeMap.get(PayCode.PAY_CODE_101).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_101);
        }else if(payCodeMap.get(PayCode.PAY_CODE_102).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_102);
        }else if(payCodeMap.get(PayCode.PAY_CODE_103).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_103);
        }else if(payCodeMap.get(PayCode.PAY_CODE_104).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_104);
        }else if(payCodeMap.get(PayCode.PAY_CODE_105).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_105);
        }else if(payCodeMap.get(PayCode.PAY_CODE_106).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_106);
        }else if(payCodeMap.get(PayCode.PAY_CODE_107).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_107);
        }else if(payCodeMap.get(PayCode.PAY_CODE_108).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_108);
        }else if(payCodeMap.get(PayCode.PAY_CODE_109).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_109);
        }else if(payCodeMap.get(PayCode.PAY_CODE_110).equals(status)){
            des = context.getResources().getString(R.string.PAY_CODE_110);
        }

        return des;
    }

    /**
     * Same chain as getPayCodeMessage, over the user codes. Status must carry the minus sign:
     * "-11" matches USER_CODE_11, while "11" returns the empty string.
     */
    public static String getUserCodeMessage(Context context, String status) {
        String des = "";
        if(userCodeMap.get(UserCode.USER_CODE_0).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_0);
        }else if(userCodeMap.get(UserCode.USER_CODE_1).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_1);
        }else if(userCodeMap.get(UserCode.USER_CODE_2).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_2);
        }else if(userCodeMap.get(UserCode.USER_CODE_3).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_3);
        }else if(userCodeMap.get(UserCode.USER_CODE_4).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_4);
        }else if(userCodeMap.get(UserCode.USER_CODE_5).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_5);
        }else if(userCodeMap.get(UserCode.USER_CODE_6).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_6);
        }else if(userCodeMap.get(UserCode.USER_CODE_7).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_7);
        }else if(userCodeMap.get(UserCode.USER_CODE_8).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_8);
        }else if(userCodeMap.get(UserCode.USER_CODE_9).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_9);
        }else if(userCodeMap.get(UserCode.USER_CODE_10).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_10);
        }else if(userCodeMap.get(UserCode.USER_CODE_11).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_11);
        }else if(userCodeMap.get(UserCode.USER_CODE_12).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_12);
        }else if(userCodeMap.get(UserCode.USER_CODE_13).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_13);
        }else if(userCodeMap.get(UserCode.USER_CODE_14).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_14);
        }else if(userCodeMap.get(UserCode.USER_CODE_22).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_14);
        }else if(userCodeMap.get(UserCode.USER_CODE_77).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_77);
        }else if(userCodeMap.get(UserCode.USER_CODE_55).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_55);
        }else if(userCodeMap.get(UserCode.USER_CODE_100).equals(status)){
            des = context.getResources().getString(R.string.USER_CODE_100);
        }
        return des;
    }

    /**
     * Resolves an order status string the same way. For example, "1005" gives
     * R.string.ORDER_STATUS_CODE_1005, and anything outside the six codes gives the empty string.
     */
    public static String getOrderStatusMessage(Context context, String status) {
        String des = "";
        if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1000).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1000);
        }else if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1001).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1001);
        }else if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1002).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1002);
        }else if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1003).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1003);
        }else if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1005).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1005);
        }else if(payOrderStatusMap.get(OrderStatusCode.ORDER_STATUS_CODE_1006).equals(status)){
            des = context.getResources().getString(R.string.ORDER_STATUS_CODE_1006);
        }
        return des;
    }

}
