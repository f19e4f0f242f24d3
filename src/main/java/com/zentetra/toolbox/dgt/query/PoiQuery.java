/*
 * Loads a page of points of interest from the pre_poi table. Each call opens the business_hall
 * database through BusinessHallDbHelper and asks QueryHelper.queryPage for the rows and the total.
 * It maps each cursor row onto a Poi by column name, then closes the cursor and the database.
 * getTotalCount reflects only the most recent call.
 */
package com.zentetra.toolbox.dgt.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentetra.util.QueryHelper;
import com.zentetra.toolbox.dgt.core.ApplicationCore;
import com.zentetra.toolbox.dgt.database.BusinessHallDbHelper;
import com.zentetra.toolbox.dgt.model.Poi;

import java.util.ArrayList;

public class PoiQuery {
	protected String tableName = "pre_poi";
	protected int totalCount = 0;
	
	public int getTotalCount() {
		return totalCount;
	}
	
	// loads one page of 10 pois; the total row count is kept in totalCount
	public ArrayList queryPois(ArrayList selects, ArrayList queries, int offset) {
		// Each call creates a new helper. The first open creates the tables and default rows, and
		// ApplicationCore must already hold its context.
		BusinessHallDbHelper dbHelper = new BusinessHallDbHelper(ApplicationCore.getAppContext());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Index 0 of the result is read as the total count and index 1 as the cursor, which may be
		// null. The offset is passed through unchanged.
		Object resultArr[] = QueryHelper.queryPage(db, tableName, null, selects, queries, offset, 10);
		ArrayList list = new ArrayList();
		Cursor cursor;
		
		if(resultArr[1] != null) {
			cursor = (Cursor) resultArr[1];
			String fieldName;
			String [] columnNames = cursor.getColumnNames();
			while(cursor.moveToNext()) {
				Poi poi = new Poi();
				// Columns are matched by name, so a select list that leaves out a column leaves
				// that Poi field at its default, 0 or null.
				for(int i=0, len=columnNames.length; i<len; i++) {
					fieldName = columnNames[i];
					if (fieldName.equals("poi_id"))
						poi.setPoiId(cursor.getInt(i));
					if (fieldName.equals("id"))
						poi.setId(cursor.getString(i));
					if (fieldName.equals("name"))
						poi.setName(cursor.getString(i));
					if (fieldName.equals("address"))
						poi.setAddress(cursor.getString(i));
					if (fieldName.equals("lat"))
						poi.setLat(cursor.getFloat(i));
					if (fieldName.equals("lng"))
						poi.setLng(cursor.getFloat(i));
					if (fieldName.equals("geohash"))
						poi.setGeohash(cursor.getString(i));
					if (fieldName.equals("tel"))
						poi.setTel(cursor.getString(i));
					if (fieldName.equals("type"))
						poi.setType(cursor.getInt(i));
					if (fieldName.equals("region_id"))
						poi.setRegionId(cursor.getInt(i));
				}
				list.add(poi);
			}
			cursor.close();
		}
		db.close();
		this.totalCount = (Integer) resultArr[0];
		return list;
	}
	
}
