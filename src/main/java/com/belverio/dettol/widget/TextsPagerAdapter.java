/*
 * Supplies a ViewPager with one page per TextQuote, showing the quote's text and its image. Pages
 * are built and added in instantiateItem and removed in destroyItem. The page view doubles as the
 * key object, which isViewFromObject matches by identity.
 */
package com.belverio.dettol.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belverio.dettol.R;
import com.belverio.dettol.TextQuote;

import java.util.ArrayList;

public class TextsPagerAdapter extends PagerAdapter {

	private ArrayList<TextQuote> items;
	private LayoutInflater inflater;

	public TextsPagerAdapter(Context context) {
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList<TextQuote>();
	}

	public void setData(ArrayList<TextQuote> items) {
		this.items = items;
	}

	public ArrayList<TextQuote> getData() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The layout must contain txt_quote and img_quote, and img_quote is cast to ImageView for
		// the loader.
		View page = inflater.inflate(R.layout.page_text, container, false);
		TextQuote quote = items.get(position);
		((TextView) page.findViewById(R.id.txt_quote)).setText(quote.getText());
		// The text shows at once, while the image appears later when the background download
		// finishes.
		ImageLoader.load(quote.getImage(), (ImageView) page.findViewById(R.id.img_quote));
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
