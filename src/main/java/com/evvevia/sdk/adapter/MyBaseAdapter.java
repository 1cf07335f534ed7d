/*
 * Abstract list adapter that serves items by position from one list. Subclasses build rows with
 * getInflater and getMcontext. The list reference is kept as passed, so changes made to it show up
 * after notifyDataSetChanged.
 */
package com.evvevia.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the list adapters: holds the context, an inflater and the list. Subclasses implement
 * getView.
 */
public abstract class MyBaseAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater inflater;
	private ArrayList<?> list;

	public MyBaseAdapter(Context context, ArrayList<?> list) {
		this.mcontext = context;
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view draws no rows and never calls getItem.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// The position must be below getCount, which is the range the list view asks for.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable after setList or reordering.
		return position;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public Context getMcontext() {
		return mcontext;
	}

	/**
	 * Replaces the list; the caller refreshes with notifyDataSetChanged.
	 */
	public void setList(ArrayList<?> list) {
		this.list = list;
	}
}
