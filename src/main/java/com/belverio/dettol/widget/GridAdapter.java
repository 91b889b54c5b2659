/*
 * Feeds a grid from a list of image URL strings: each cell is an inflated ImageView that
 * ImageLoader fills in the background. setData does not call notifyDataSetChanged, so callers
 * must.
 */
package com.belverio.dettol.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belverio.dettol.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	private ArrayList<String> items;
	private LayoutInflater inflater;

	public GridAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList<String>();
	}

	public void setData(ArrayList<String> items) {
		// Keeps the caller's list itself, so later edits to that list change what the grid
		// reports.
		this.items = items;
	}

	public ArrayList<String> getData() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call inflates a new cell and starts a new
		// download.
		convertView = inflater.inflate(R.layout.item_grid, parent, false);
		ImageLoader.load(items.get(position), (ImageView) convertView);
		return convertView;
	}

}
