/*
 * Shows a dialog listing regions built from two resource arrays of ids and names through
 * RegionMaps and RegionAdapter. A tap closes the dialog and starts a page-1 query on the hosting
 * BusinessHallActivity filtered by that region's id, or with no filter lists for id 0. Each row's
 * tag must be a RegionViewHolder carrying the id and name read on click. An analytics event with
 * the region name is sent first when user improvement is enabled.
 */
package com.zentetra.toolbox.dgt;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.zentetra.util.RegionMaps;
import com.zentetra.toolbox.dgt.adapter.RegionAdapter;
import com.zentetra.toolbox.dgt.adapter.RegionViewHolder;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RegionSearchDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener
{

    Dialog dialog;
    BusinessHallActivity activity;

    // The framework re-creates the fragment through this constructor on restore; onCreateDialog then
    // takes the activity that it is attached to.
    public RegionSearchDialogFragment(){
    }

    protected RegionSearchDialogFragment(BusinessHallActivity businessHallActivity){
        this.activity = businessHallActivity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity fraActivity = this.getActivity();
        // Replaces any activity passed to the other constructor, so clicks query the host the
        // dialog was created in.
        this.activity = (BusinessHallActivity) fraActivity;
        AlertDialog.Builder builder = new AlertDialog.Builder(fraActivity).setTitle(R.string.select_region);
        LayoutInflater inflater = LayoutInflater.from(fraActivity);
        View layout =  inflater.inflate(R.layout.activity_business_hall_search_by_region, null);
        ListView listView =(ListView) layout.findViewById(R.id.DlgListViewbhHallSearchByRegion);
        // A LinkedHashMap keeps insertion order, so the rows follow the order the map was filled
        // in.
        LinkedHashMap result = RegionMaps.buildRegionLinkedMap(R.array.region_dg_ids,R.array.region_dg_names);
        listView.setAdapter(new RegionAdapter(fraActivity,result));
        listView.setOnItemClickListener(this);
        builder.setView(listView);
        this.dialog = builder.create();
        return this.dialog;

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RegionViewHolder holder = (RegionViewHolder)view.getTag();
        // Dismissed before the query starts, so the dialog closes whatever the query does.
        this.dialog.dismiss();
        if(ApplicationCore.enableUserImprovement){
            HashMap params = new HashMap();
            params.put("region_name",holder.regionName);
            MobclickAgent.onEvent(this.activity,"bh_search_by_region",params);
        }
        // region id 0 stands for all regions
        if(holder.regionId==0){
            this.activity.startQuery(null,null,1);
        }else{
            ArrayList plist=new ArrayList();
            ArrayList  vlist = new ArrayList();
            plist.add("region_id = ?");
            // The argument list holds strings, as in the keyword search, so id 7 is passed as "7".
            vlist.add(String.valueOf(holder.regionId));
            this.activity.startQuery(plist, vlist, 1);

        }
    }
}
