/*
 * Row cache kept in a view's tag by AddressAdapter.getView, holding both text views and the Poi
 * last bound.
 */
package com.zentetra.toolbox.dgt.adapter;

import android.widget.TextView;

import com.zentetra.toolbox.dgt.model.Poi;

public final class AddressViewHolder {

	final AddressAdapter adapter;
	public Poi item;
	TextView titleView;
	TextView textView;

	public AddressViewHolder(AddressAdapter adapter) {
		this.adapter = adapter;
	}
}
