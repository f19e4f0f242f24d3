/*
 * Opens the map for a tapped business-hall list row, or shows a short notice when that entry has
 * no usable coordinates. It reads the row's data from the view holder stored in the view's tag.
 */
package com.zentetra.toolbox.dgt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zentetra.toolbox.dgt.adapter.AddressViewHolder;

class BusinessHallItemClickListener implements AdapterView.OnItemClickListener {

    final BusinessHallActivity activity;

    BusinessHallItemClickListener(BusinessHallActivity businessHallActivity) {
        this.activity = businessHallActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {

        // Relies on the adapter having stored an AddressViewHolder as each row's tag. A zero or
        // negative latitude or longitude is treated below as missing.
        AddressViewHolder holder =(AddressViewHolder)view.getTag();
        // a POI without coordinates cannot be located
        if(holder.item.getLat()<0.00001||holder.item.getLng()<0.00001){
            Toast.makeText(this.activity, R.string.poi_no_lat_lng, Toast.LENGTH_SHORT).show();

        }else{
            activity.openMap(holder.item.getId());
        }
    }
}
