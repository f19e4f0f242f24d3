/*
 * Shows a region id-to-name map in a list view, one row per entry, using the platform's
 * single-text-line layout. The constructor copies the keys into regionIds so that each row
 * position maps to an id in the map's iteration order. getView and getRegionName both look up
 * names through that array.
 */
package com.zentetra.toolbox.dgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;

public class RegionAdapter extends BaseAdapter {

	private Context context;
	private LinkedHashMap regionMap;
	private Integer[] regionIds;

	public RegionAdapter(Context context, LinkedHashMap regionMap) {
		super();

		this.context = context;
		this.regionMap = regionMap;
		// Snapshot of the keys, taken once; for keys 5, 2, 9 inserted in that order, position 1
		// resolves to id 2.
		this.regionIds = (Integer[]) regionMap.keySet().toArray(
				new Integer[regionMap.size()]);
	}

	public String getRegionName(int position) {
		return (String) regionMap.get(regionIds[position]);
	}

	@Override
	public int getCount() {
		return regionMap.size();
	}

	@Override
	public Object getItem(int position) {
		return getRegionName(position);
	};

	@Override
	public long getItemId(int position) {
		// The id is the row position itself, not the region id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionViewHolder viewHolder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					android.R.layout.simple_list_item_1, null);

			viewHolder = new RegionViewHolder(this);
			viewHolder.textView = (TextView) convertView
					.findViewById(android.R.id.text1);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RegionViewHolder) convertView
					.getTag();
		}

		viewHolder.regionId = regionIds[position];
		viewHolder.regionName = (String) regionMap.get(viewHolder.regionId);
		viewHolder.textView.setText(viewHolder.regionName);

		return convertView;
	}
}
