/*
 * Fills order rows from ChargeOrder objects with the payment channel label, currency, amount and
 * time, plus an optional status line. The status line shows only when setShowOrderStatus(true) has
 * been called. Rows are recycled through a ViewHolder kept in the view tag. Channel and status
 * text come from SDKChannelEnum.
 */
package com.evvevia.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.bean.ChargeOrder;
import com.evvevia.sdk.constant.SDKChannelEnum;

import java.util.ArrayList;

public class ChargeOrderListAdapter extends MyBaseAdapter {
	public ChargeOrderListAdapter(Context context, ArrayList<ChargeOrder> cmodels) {
		super(context, cmodels);
	}

	/**
	 * Read on each getView, so a change applies to rows only as they are next bound.
	 */
	boolean showOrderStatus = false;

	public void setShowOrderStatus(boolean showOrderStatus) {
		this.showOrderStatus = showOrderStatus;
	}

	public ChargeOrder getItem(int i) {
		return (ChargeOrder) super.getItem(i);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.charge_order_list_item, null);
			holder.order_channel = (TextView) convertView.findViewById(R.id.order_channel);
			holder.order_currency = (TextView) convertView.findViewById(R.id.order_currency);
			holder.order_amount = (TextView) convertView.findViewById(R.id.order_amount);
			holder.order_time = (TextView) convertView.findViewById(R.id.order_time);

			holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChargeOrder order = getItem(position);
		if (order != null) {
			// The pay channel is turned into a string by concatenating it with "", mapped to a
			// channel enum, and then looked up in chargeStr for its display label.
			holder.order_channel.setText(SDKChannelEnum.chargeStr.get(SDKChannelEnum.getChannelEnum("" + order.getPay_channel())));
			holder.order_currency.setText(order.getCurrency());
			// Always shows two decimals, e.g. 12.5 becomes "12.50". String.format uses the default
			// locale, so the decimal separator can be a comma.
			holder.order_amount.setText(String.format("%.2f", Float.valueOf(order.getAmount())));
			holder.order_time.setText(order.getTime());
			// Visibility is set in both branches because a recycled row may still carry the other
			// state.
			if (showOrderStatus) {
				holder.order_status.setVisibility(View.VISIBLE);
				holder.order_status.setText(SDKChannelEnum.getOrderStatusMessage(getMcontext(), order.getStatus()));
			} else {
				holder.order_status.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView order_channel;
		TextView order_currency;
		TextView order_amount;
		TextView order_time;
		TextView order_status;
	}
}
