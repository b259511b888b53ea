/*
 * Turns each entry of the static MainActivity.killableItems list into a row with an icon, a label,
 * a memory figure in megabytes and a check box that mirrors the entry's selection. The adapter
 * keeps no copy of the list, so its count and rows are whatever the list holds each time the
 * ListView asks.
 */
package com.galtevik.coolerphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevik.coolerphone.activity.MainActivity;
import com.galtevik.coolerphone.model.AppInfo;

import java.util.Locale;

import lg.shirleyteam.coolerphone.R;

/**
 * Rows of the cooling list over MainActivity.killableItems: row i is item i.
 */
public class AppListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public AppListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Read live on every call, so rows added or removed elsewhere change the count the next
		// time the list lays out.
		return MainActivity.killableItems.size();
	}

	@Override
	public Object getItem(int position) {
		return MainActivity.killableItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever entries are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the ListView has no recycled row to offer; otherwise every field
		// below overwrites the old row's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_item, parent, false);
		}
		AppInfo app = MainActivity.killableItems.get(position);
		((ImageView) convertView.findViewById(R.id.appIcon)).setImageDrawable(app.getIcon());
		((TextView) convertView.findViewById(R.id.appName)).setText(app.getLabel());
		((TextView) convertView.findViewById(R.id.appMemory)).setText(
				String.format(Locale.US, "%.1f MB", app.getTotalPss() / 1024f));
		((CheckBox) convertView.findViewById(R.id.appCheck)).setChecked(app.isSelected());
		return convertView;
	}
}
