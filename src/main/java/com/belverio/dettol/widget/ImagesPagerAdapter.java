/*
 * Supplies a ViewPager with one full-page image per URL string. instantiateItem inflates the page,
 * starts ImageLoader on it and adds it to the container, and destroyItem removes it again. The
 * page view itself is the key object, which isViewFromObject checks by identity.
 */
package com.belverio.dettol.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belverio.dettol.R;

import java.util.ArrayList;

public class ImagesPagerAdapter extends PagerAdapter {

	private ArrayList<String> items;
	private LayoutInflater inflater;

	public ImagesPagerAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList<String>();
	}

	public void setData(ArrayList<String> items) {
		// Replaces the list without notifyDataSetChanged, so the caller must trigger it for the
		// pager to see the new count.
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
	public Object instantiateItem(ViewGroup container, int position) {
		View page = inflater.inflate(R.layout.page_image, container, false);
		ImageLoader.load(items.get(position), (ImageView) page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
