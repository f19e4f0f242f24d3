/*
 * Row cache filled by RegionAdapter.getView: the text view plus the region id and name last bound.
 */
package com.zentetra.toolbox.dgt.adapter;

import android.widget.TextView;

public final class RegionViewHolder {

	final RegionAdapter adapter;
	public Integer regionId;
	public String regionName;
	TextView textView;

	public RegionViewHolder(RegionAdapter adapter) {
		this.adapter = adapter;
	}
}
