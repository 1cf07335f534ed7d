/*
 * Lists phone-country entries with an alphabetical header: a row shows its sort letters as a
 * section title only when it is the first row of its section. A section is the character code of
 * the first sort letter, from getSectionForPosition, and getPositionForSection finds the first row
 * with that code. Taps on a country name go to the optional OnItemClickListener with that model
 * and its position. Rows are recycled through a ViewHolder in the view tag.
 */
package com.evvevia.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evvevia.sdk.R;
import com.evvevia.sdk.utils.StringUtils;

import java.util.ArrayList;

public class PhoneCountryAdapter extends MyBaseAdapter implements SectionIndexer {

	public PhoneCountryAdapter(Context context, ArrayList<PhoneCountryModel> cmodels) {
		super(context, cmodels);
	}

	public PhoneCountryModel getItem(int i) {
		return (PhoneCountryModel) super.getItem(i);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PhoneCountryModel cur;
		ViewHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.phone_item, null);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.phone_text);
			holder.sectionText = (TextView) convertView.findViewById(R.id.phone_section_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		cur = getItem(position);
		int section = getSectionForPosition(position);
		// Example: with sort letters A, A, B, position 2 has section 66 ('B'). The scan returns 2,
		// so the header shows. Position 1 maps back to 0, so its header is hidden. Rows with the
		// same letter must be adjacent for the header to sit above the whole group.
		if (position == getPositionForSection(section)) {
			holder.sectionText.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(cur.getSortLetters())) {
				holder.sectionText.setText(cur.getSortLetters());
			}
		} else {
			holder.sectionText.setVisibility(View.GONE);
		}
		holder.text.setText(cur.getCountryName());
		// A fresh listener on each bind captures the current model and position, so a recycled row
		// never reports stale values.
		holder.text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onItemClickListener(cur, position);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			char firstChar = getItem(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every item needs at least one sort letter, because charAt(0) throws on an empty string.
		return getItem(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	class ViewHolder {
		TextView text;
		TextView sectionText; 
	}

	public interface OnItemClickListener {
		void onItemClickListener(PhoneCountryModel model, int position);
	}

	public OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private OnItemClickListener onItemClickListener;

}
