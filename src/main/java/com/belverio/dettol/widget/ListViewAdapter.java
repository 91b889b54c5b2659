/*
 * Feeds a list view with quote strings, each row showing one quote in double quotes next to a
 * button that copies it to the clipboard, logs an analytics event and shows a toast. setData swaps
 * the list reference without notifying, so a caller refreshes the view itself.
 */
package com.belverio.dettol.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belverio.dettol.Application;
import com.belverio.dettol.Constants;
import com.belverio.dettol.R;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> items;
	private LayoutInflater inflater;
	
	/**
	 * Starts with an empty list, so getCount returns 0 until setData is called.
	 */
	public ListViewAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = new ArrayList<String>();
	}

	/**
	 * Keeps the given list itself, so later changes to it appear here.
	 */
	public void setData(ArrayList<String> items) {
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
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call; the passed convertView is not reused.
		convertView = inflater.inflate(R.layout.list_item_text, null, false);
		
		TextView lblQuote = (TextView)convertView.findViewById(R.id.txt_quote);
		lblQuote.setText("\"" + items.get(position) + "\"");
		
		ImageView btnCopyText = (ImageView)convertView.findViewById(R.id.btn_copy_text);
		btnCopyText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
					// The final position is captured, so a click copies the entry at that index in
					// items at click time.
					ClipData clip = ClipData.newPlainText("quote", "\"" + items.get(position) + "\"");
					clipboard.setPrimaryClip(clip);

		            // analytics
					((Application)context.getApplicationContext()).sendGAEvent(Constants.EVENT_TEXT_COPY);
					Toast.makeText(context, context.getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			}
		});

		return convertView;
	}

}
