/*
 * Renders a list of Poi entries as two-line rows. getView inflates a new row or reuses one through
 * the AddressViewHolder kept in the view's tag. It then sets a numbered title and an address block
 * built by formatAddress. The region id-to-name map is shared by all rows and built once inside
 * getView, so formatAddress depends on getView having run first.
 */
package com.zentetra.toolbox.dgt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentetra.util.RegionMaps;
import com.zentetra.toolbox.dgt.R;
import com.zentetra.toolbox.dgt.core.PointTypes;
import com.zentetra.toolbox.dgt.model.Poi;

import java.util.ArrayList;
import java.util.HashMap;

public class AddressAdapter extends ArrayAdapter {

	private Context context;
	private int layout;
	private final ArrayList items;
	private HashMap regionNames;

	public AddressAdapter(Context context, int layoutResId, ArrayList items) {
		super(context, layoutResId, items);
		this.context = context;
		this.layout = layoutResId;
		this.items = items;
	}

	/**
	 * Builds lines labelled address, phone and region, and leaves out the phone line when the
	 * phone is empty. The region line ends with " - " and a point-type label.
	 */
	protected String formatAddress(Poi poi) {
		StringBuilder strbld = new StringBuilder();
		int type = poi.getType();

		strbld.append("地址：").append(poi.getAddress()).append("\n");
		String tel = poi.getTel();
		if (!tel.equals("")) {
			strbld.append("电话：").append(tel).append("\n");
		}
		strbld.append("区域：").append((String) regionNames.get(poi.getRegionId()))
				.append(" - ");
		// Types 0 to 3 index PointTypes.POINT_TYPES; any other value gets the "undefined" label
		// instead of an out-of-range index.
		if (type >= 0 && type <= 3) {
			strbld.append(PointTypes.POINT_TYPES[type]);
		} else {
			strbld.append("未定义");
		}

		return strbld.toString();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new AddressViewHolder(this);

			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(layout, null);

			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.ItemText);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AddressViewHolder) convertView.getTag();
		}

		// Region id -> name lookup is built lazily on first use
		if (regionNames == null) {
			regionNames = RegionMaps.buildRegionMap(R.array.region_dg_ids,
					R.array.region_dg_names);
		}

		viewHolder.item = (Poi) getItem(position);
		// Position is zero-based, so the first row reads "1. " followed by its name.
		viewHolder.titleView.setText(String.format("%s. %s", position + 1,
				viewHolder.item.getName()));
		viewHolder.textView.setText(formatAddress(viewHolder.item));

		return convertView;
	}
}
