/*
 * Keeps in-app purchase records in a local SQLite table so that unconfirmed ones can be sent
 * again. init must be called once with a Context; until then every other method does nothing.
 * addPurchaseData inserts a row with status 0, updatePurchaseData sets status 1 for an orderId,
 * and checkUnConfirmPurchaseData starts a confirm task for each status-0 row of a user. Database
 * errors are logged and swallowed, so callers get no failure signal.
 */
package com.evvevia.sdk.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvevia.sdk.api.SDKAPITasks;
import com.evvevia.sdk.bean.PaymentParams;
import com.evvevia.sdk.center.SDKUtils;

/*
* google inapp billing 保存购买数据的类
*/
public class InAppBillingUtil {

    /**
     * Prefixed to each logged error message with no separator.
     */
    private static final String TAG = "InAppBillingUtil";

    private Context context;
    //Information about IAPSQLiteOpenHelper
    private final static String IAP_DATABASE_NAME = "T4GAMESDKDATA.db";
    /**
     * Table used by every query here and created in onCreate.
     */
    private final static String IAP_TABLE_NAME = "tb_iap_transaction";
    /**
     * Created in init and null before then, which is why each method first checks inited.
     */
    private IAPSQLiteOpenHelper iapSQLiteOpenHelper;


    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static InAppBillingUtil _instance;

    public static InAppBillingUtil getInstance() {
        if (_instance == null) {
            _instance = new InAppBillingUtil();
        }
        return _instance;
    }

    //是否初始化过
    private boolean inited = false;

    /**
     * Only the first call takes effect; later calls keep the first context and helper.
     */
    public void init(Context ctx) {
        if (!inited) {
            this.context = ctx;
            iapSQLiteOpenHelper = new IAPSQLiteOpenHelper(context);
            inited = true;
        }
    }

    public void addPurchaseData(PaymentParams args) {
        if (inited) {
            try {
                SQLiteDatabase db = iapSQLiteOpenHelper.getReadableDatabase();
                // Values are bound as arguments in column order, and status starts at 0 for
                // unconfirmed. orderId is UNIQUE, so a second insert with the same orderId fails,
                // and the exception is only logged.
                db.execSQL("INSERT INTO " + IAP_TABLE_NAME + " " +
                                "(uid,serverId,cpOrderId,gameGoodsId,goodsPrice,goodsPriceUnit,extData,orderId,purchaseData,purchaseCode,status) " +
                                "VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                        new Object[]{
                                args.getUid(),
                                args.getServerId(),
                                args.getCpOrderId(),
                                args.getGameGoodsId(),
                                args.getGoodsPrice(),
                                args.getGoodsPriceUnit(),
                                args.getExtData(),
                                args.getOrderId(),
                                args.getPurchaseData(),
                                args.getPurchaseCode(),
                                0
                        }
                );
            } catch (Exception e) {
                SDKUtils.log_e(TAG + e.getLocalizedMessage());
            }
        }
    }

    public void updatePurchaseData(String orderId) {
        if (inited) {
            try {
                SQLiteDatabase db = iapSQLiteOpenHelper.getReadableDatabase();
                // Status 1 makes checkUnConfirmPurchaseData skip the row. An orderId with no
                // matching row changes nothing and raises no error.
                db.execSQL("UPDATE " + IAP_TABLE_NAME +
                                " SET status=?" +
                                " WHERE orderId=?",
                        new Object[]{
                                1,
                                orderId
                        }
                );
            } catch (Exception e) {
                SDKUtils.log_e(TAG + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Starts one ConfirmOrderTask for each status-0 purchase of this uid. Each task reports to the
     * callback from the last PaymentUtils.initPage call, or to no one if initPage was never called.
     */
    public void checkUnConfirmPurchaseData(String uid) {
        if (inited) {
            try {
                SQLiteDatabase db = iapSQLiteOpenHelper.getReadableDatabase();
                Cursor cursor = db.rawQuery("SELECT * FROM " + IAP_TABLE_NAME + " WHERE uid=? and status=0", new String[]{uid});
                while (cursor.moveToNext()) {

                    // Columns are read by name, so column order in the table does not matter;
                    // serverId is stored as INTEGER but read back as a string.
                    PaymentParams args = new PaymentParams(cursor.getString(cursor.getColumnIndex("gameGoodsId")), cursor.getString(cursor.getColumnIndex("cpOrderId")));
                    args.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    args.setServerId(cursor.getString(cursor.getColumnIndex("serverId")));
                    args.setGoodsPrice(cursor.getFloat(cursor.getColumnIndex("goodsPrice")));
                    args.setGoodsPriceUnit(cursor.getString(cursor.getColumnIndex("goodsPriceUnit")));
                    args.setExtData(cursor.getString(cursor.getColumnIndex("extData")));
                    args.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
                    args.setPurchaseData(cursor.getString(cursor.getColumnIndex("purchaseData")));
                    args.setPurchaseCode(cursor.getString(cursor.getColumnIndex("purchaseCode")));


                    // Nothing else in this class changes status, so a row stays 0 and is sent
                    // again on every later check until updatePurchaseData is called for its
                    // orderId.
                    SDKAPITasks.ConfirmOrderTask task = new SDKAPITasks.ConfirmOrderTask(args, PaymentUtils.getInstance().getCallback());
                    task.execute();
                }
                cursor.close();
            } catch (Exception e) {
                SDKUtils.log_e(TAG + e.getLocalizedMessage());
            }
        }
    }

    //sqlite帮助类
    private class IAPSQLiteOpenHelper extends SQLiteOpenHelper {

        public IAPSQLiteOpenHelper(Context context) {
            // Version 1; raising it runs onUpgrade, which drops the table and every stored
            // purchase, confirmed or not.
            super(context, IAP_DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file is first created. SQLite does not enforce the
            // VARCHAR lengths, while UNIQUE on orderId limits each order to one row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + IAP_TABLE_NAME + " (" +
                    "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "uid VARCHAR(10)," +
                    "serverId INTEGER," +
                    "cpOrderId VARCHAR(255)," +
                    "gameGoodsId VARCHAR(255)," +
                    "goodsPrice FLOAT," +
                    "goodsPriceUnit VARCHAR(10)," +
                    "extData TEXT," +
                    "orderId VARCHAR(32) UNIQUE," +
                    "purchaseData TEXT," +
                    "purchaseCode VARCHAR(255)," +
                    "status INTEGER" +
                    ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrades throw away all rows instead of migrating them.
            db.execSQL("DROP TABLE IF EXISTS " + IAP_TABLE_NAME);
            onCreate(db);
        }

    }
}
