/*
 * Shows a list of saved User accounts, one row per account with its username, shading the first
 * row light gray and the rest white. A tap on a row's delete icon hands that row's User to the
 * listener set through setOnDeleteListener. Rows are recycled: each inflated row keeps a
 * ViewHolder in its tag, so the child lookups run once per inflated view, not on every bind. The
 * superclass receives the list and supplies the inflater and the item lookup.
 */
package com.evvevia.sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.bean.User;

import java.util.ArrayList;

public class AccountListAdapter extends MyBaseAdapter {

	public AccountListAdapter(Context context, ArrayList<User> cmodels) {
		super(context, cmodels);
	}

	public User getItem(int position) {
		return (User) super.getItem(position);
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused, so a new one is inflated and its child
		// views are cached; otherwise the cached holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = getInflater().inflate(R.layout.account_list_item, null);
			holder.userHeadImg = (ImageView) convertView.findViewById(R.id.curaccountuserhead);
			// 账号昵称
			holder.accountNameTxt = (TextView) convertView.findViewById(R.id.curaccountname);
			holder.deleteImg = (ImageView) convertView.findViewById(R.id.iv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final User user = getItem(position);
		if (user != null) {
			holder.accountNameTxt.setText(user.getUsername());
			// Both branches set the color because a recycled view keeps whatever background its
			// previous position gave it.
			if (position == 0) {
				convertView.setBackgroundColor(Color.LTGRAY);
			} else {
				convertView.setBackgroundColor(Color.WHITE);
			}
			// A fresh listener is attached on every bind so that it captures this position's user;
			// a recycled row would otherwise report the account it showed before.
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Until setOnDeleteListener is called, delete taps are silently ignored.
					if (onDeleteListener != null) {
						onDeleteListener.onDeleteListener(user);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		ImageView userHeadImg;
		TextView accountNameTxt;
		ImageView deleteImg;
	}

	public interface IOnItemSelectListener {
		void onItemClick(int i);
	}

	public interface OnDeleteListener {
		void onDeleteListener(User user);
	}

	public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
		this.onDeleteListener = onDeleteListener;
	}

	private OnDeleteListener onDeleteListener;

}
