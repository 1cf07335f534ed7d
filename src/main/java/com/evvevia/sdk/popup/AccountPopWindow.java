/*
 * Shows a list of accounts in a focusable popup and reports the chosen row to a listener. A row
 * click stores its position, refreshes the adapter and dismisses the popup. The overridden dismiss
 * then passes the stored position to the listener when one is set and the adapter has rows. Every
 * dismissal goes through that override, so closing the popup without a click also reports the
 * stored position, which starts at 0.
 */
package com.evvevia.sdk.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evvevia.sdk.R;
import com.evvevia.sdk.adapter.AccountListAdapter;

/**
 * @Description: 账号显示的PopupWindow
 */
public class AccountPopWindow extends PopupWindow implements
		android.widget.AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private AccountListAdapter.IOnItemSelectListener itemSelectListener;
	private AccountListAdapter accountListAdapter;
	/**
	 * Last clicked row; 0 until a row is clicked.
	 */
	private int position;

	/**
	 * 构造
	 */
	public AccountPopWindow(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * 设置条目选择监听器
	 */
	public void setItemSelectListener(AccountListAdapter.IOnItemSelectListener l) {
		itemSelectListener = l;
	}

	/**
	 * 设置适配器
	 */
	public void setAccountListAdapter(AccountListAdapter adapter) {
		accountListAdapter = adapter;
		// Must be called before any row click or dismissal, because onItemClick and dismiss both
		// read accountListAdapter.
		listView.setAdapter(adapter);
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.account_list, null);
		setContentView(view);
		setFocusable(true);

		listView = (ListView) view.findViewById(R.id.account_list_view);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.position = position;
		accountListAdapter.notifyDataSetChanged();
		dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// When a listener is set, the adapter must also be set, because getCount is called on it
		// here.
		if (itemSelectListener != null && accountListAdapter.getCount() > 0) {
			itemSelectListener.onItemClick(position);
		}
	}
}
