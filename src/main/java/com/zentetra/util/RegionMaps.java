/*
 * Converts lists into query arguments and pairs two resource arrays into maps from id to name.
 */
package com.zentetra.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;

import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RegionMaps {

    public static String[] toStringArray(ArrayList arrayList) {
        // A null list stays null, so the query gets no arguments; every element must be a String,
        // or toArray throws ArrayStoreException.
        return arrayList == null ? null : (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Pairs ids with names by index, so ids {1, 2} and names {"A", "B"} give {1="A", 2="B"}, with
     * Integer keys. Arrays of different lengths give an empty map.
     */
    @SuppressLint("UseSparseArrays")
    public static HashMap buildRegionMap(int idsRes, int namesRes) {
        HashMap regionMap = new HashMap();
        Resources resources = ApplicationCore.getInstance().getResources();
        int[] regionIds = resources.getIntArray(idsRes);
        String[] regionNames = resources.getStringArray(namesRes);
        int length = regionIds.length;

        if ((regionIds == null) ||
                (regionNames == null) ||
                (length != regionNames.length)) {
            return regionMap;
        }

        for (int index = 0; index < length; index++) {
            // A repeated id keeps the last name paired with it.
            regionMap.put(regionIds[index], regionNames[index]);
        }

        return regionMap;
    }

    /**
     * Pairs ids with names as buildRegionMap does, but iteration keeps the order of the resource
     * arrays.
     */
    public static LinkedHashMap buildRegionLinkedMap(int idsRes, int namesRes) {
        LinkedHashMap regionMap = new LinkedHashMap();
        Resources resources = ApplicationCore.getInstance().getResources();
        int[] regionIds = resources.getIntArray(idsRes);
        String[] regionNames = resources.getStringArray(namesRes);
        int length = regionIds.length;

        if ((regionIds == null) ||
                (regionNames == null) ||
                (length != regionNames.length)) {
            return regionMap;
        }

        for (int index = 0; index < length; index++) {
            regionMap.put(regionIds[index], regionNames[index]);
        }

        return regionMap;
    }
}
