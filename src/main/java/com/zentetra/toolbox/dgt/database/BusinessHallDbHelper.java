/*
 * Builds the local SQLite database named business_hall the first time it is opened. onCreate runs
 * the DDL statements kept in an XML resource, then loads the default points of interest from a
 * second XML resource into the pre_poi table inside one transaction. The schema version is 1, and
 * the upgrade and downgrade hooks are empty.
 */
package com.zentetra.toolbox.dgt.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.util.SparseArray;

import com.zentetra.util.XmlStructureParser;
import com.zentetra.toolbox.dgt.R;
import com.zentetra.toolbox.dgt.core.ApplicationCore;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BusinessHallDbHelper extends SQLiteOpenHelper {

	public BusinessHallDbHelper(Context context) {
		super(context, "business_hall", null, 1);
	}

	private void createTables(SQLiteDatabase db) {
		// SparseArray.valueAt walks the keys in ascending order, so the statements run in key
		// order and a table must get a lower key than anything that refers to it.
		SparseArray ddlArrays = XmlStructureParser.parseStructure(R.xml.table_ddl_business_hall);
		int size = ddlArrays.size();
		
		for(int i=0; i<size; i++)
			db.execSQL((String) ddlArrays.valueAt(i));
	}
	
	private void insertDefaultPois(SQLiteDatabase db) {
		// The resources come from the application singleton, so ApplicationCore.onCreate must have
		// run before the database is first created.
		Resources res = ApplicationCore.getInstance().getResources();
		XmlResourceParser parser = res.getXml(R.xml.business_hall_default_pois);
		int count = 0;
		
		try {
			int eventType = parser.getEventType();
			// One transaction covers every insert. It is committed only after the whole document
			// is read; otherwise endTransaction in finally rolls back every row.
			db.beginTransaction();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if (tag.equals("poi")) {
							ContentValues values = new ContentValues();
							
							values.put("id", parser.getAttributeValue(null, "id"));
							values.put("name", parser.getAttributeValue(null, "name"));
							values.put("address", parser.getAttributeValue(null, "address"));
							values.put("geohash", parser.getAttributeValue(null, "geohash"));
							// A missing or non-numeric lat, lng, region_id or type throws an
							// unchecked exception. The catch blocks do not handle it, so it leaves
							// the method after finally has rolled the transaction back.
							values.put("lat", Float.parseFloat(parser.getAttributeValue(null, "lat")));
							values.put("lng", Float.valueOf(parser.getAttributeValue(null, "lng")));
							values.put("region_id", Integer.parseInt(parser.getAttributeValue(null, "region_id")));
							values.put("tel", parser.getAttributeValue(null, "tel"));
							values.put("type", Integer.parseInt(parser.getAttributeValue(null, "type")));
							
							db.insert("pre_poi", null, values);
							count++;
							
							parser.next();
						}
					}
				parser.next();
				eventType = parser.getEventType();
			}
			
			db.setTransactionSuccessful();
			
			Log.i("init_data_table_poi", String.valueOf(count));
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (parser != null)
				parser.close();
			db.endTransaction();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables must exist before the default rows are inserted.
		createTables(db);
		insertDefaultPois(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
