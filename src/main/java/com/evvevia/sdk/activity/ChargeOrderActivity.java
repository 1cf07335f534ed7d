/*
 * Shows the charge order history in two tabs, successful and failed orders. Both lists arrive as
 * serializable intent extras, and each gets its own ChargeOrderListAdapter. initListLayout
 * switches the single ListView between the two adapters. It also toggles the tab buttons, the
 * order-status header and an empty-list message. Clicking a tab calls the same method, and back
 * finishes the screen.
 */
package com.evvevia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.adapter.ChargeOrderListAdapter;
import com.evvevia.sdk.bean.ChargeOrder;
import com.evvevia.sdk.center.SDKUtils;

import java.util.ArrayList;

/**
 * 充值记录
 */
public class ChargeOrderActivity extends Activity implements View.OnClickListener {
    private ImageView back;
    private Button successOrderBtn;
    private Button failOrderBtn;

    private LinearLayout list_layout;
    private ListView orderListView;
    private TextView list_layout_null;

    private ChargeOrderListAdapter failAdapter;
    private ArrayList<ChargeOrder> failList;
    private ChargeOrderListAdapter successAdapter;
    private ArrayList<ChargeOrder> successList;// 成功订单列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.charge_order_activity);
        Intent intent = getIntent();
        // Either extra may be missing, so both lists can be null; initListLayout checks for null
        // or empty before attaching an adapter.
        successList = (ArrayList<ChargeOrder>) intent.getSerializableExtra("successList");
        failList = (ArrayList<ChargeOrder>) intent.getSerializableExtra("failList");
        initPlatform();
    }

    private void initPlatform() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        successOrderBtn = (Button) findViewById(R.id.options_success);
        successOrderBtn.setOnClickListener(this);
        failOrderBtn = (Button) findViewById(R.id.options_fail);
        failOrderBtn.setOnClickListener(this);

        successAdapter = new ChargeOrderListAdapter(SDKUtils.getInstance().appContext, successList);
        // The status column is shown only for failed orders, matching the tv_pay_orderstatus
        // header that is visible only on the fail tab.
        successAdapter.setShowOrderStatus(false);
        failAdapter = new ChargeOrderListAdapter(SDKUtils.getInstance().appContext, failList);
        failAdapter.setShowOrderStatus(true);

        list_layout = (LinearLayout) findViewById(R.id.list_layout);
        orderListView = (ListView) findViewById(R.id.charge_order_list);
        list_layout_null = (TextView) findViewById(R.id.list_layout_null);
        // Exactly one branch always runs. The success tab opens when it has orders, or when both
        // lists are empty, in which case it shows the empty message. Otherwise the fail tab opens.
        // E.g. an empty successList with a failList of 3 opens the fail tab, while both null opens
        // the success tab with list_layout hidden.
        if ((successList != null && successList.size() > 0) || ((successList == null || successList.size() < 1) && (failList == null || failList.size() < 1))) {
            initListLayout(true);
        } else if (failList != null && failList.size() > 0) {
            initListLayout(false);
        }
    }

    /**
     * Sets the selected state of both buttons, so only one tab looks chosen. Because both tabs
     * share one ListView, the adapter is set again on every switch, or list_layout_null is shown
     * when that tab has no orders.
     */
    private void initListLayout(boolean success) {
        if (success) {
            successOrderBtn.setSelected(true);
            findViewById(R.id.tv_pay_orderstatus).setVisibility(View.GONE);
            failOrderBtn.setSelected(false);

            if (successList == null || successList.size() < 1) {
                list_layout.setVisibility(View.GONE);
                list_layout_null.setVisibility(View.VISIBLE);
            } else {
                list_layout_null.setVisibility(View.GONE);
                orderListView.setAdapter(successAdapter);
                list_layout.setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.tv_pay_orderstatus).setVisibility(View.VISIBLE);
            successOrderBtn.setSelected(false);
            failOrderBtn.setSelected(true);
            if (failList == null || failList.size() < 1) {
                list_layout.setVisibility(View.GONE);
                list_layout_null.setVisibility(View.VISIBLE);
            } else {
                list_layout_null.setVisibility(View.GONE);
                orderListView.setAdapter(failAdapter);
                list_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Switching tabs only re-runs initListLayout; nothing is reloaded, so the tabs show only
        // what the intent carried.
        if (v.getId() == successOrderBtn.getId()) {
            initListLayout(true);
        } else if (v.getId() == failOrderBtn.getId()) {
            initListLayout(false);
        } else if (v.getId() == back.getId()) {
            finish();
        }
    }
}
