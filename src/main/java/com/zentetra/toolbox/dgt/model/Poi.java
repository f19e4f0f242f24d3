/*
 * Serializable value object for one point of interest, holding the columns of a pre_poi row.
 * PoiQuery fills it column by column through the setters.
 */
package com.zentetra.toolbox.dgt.model;

import java.io.Serializable;

public class Poi implements Serializable {
	/**
	 * Row key set from the poi_id column; it has no getter.
	 */
	protected int poiId;
	/**
	 * Text id taken from the id column, separate from poiId.
	 */
	protected String id;
	protected String name;
	protected String address;
	/**
	 * Coordinates are floats, matching the way the default rows are parsed and the way PoiQuery
	 * reads them.
	 */
	protected float lat;
	protected float lng;
	protected String geohash;
	protected String tel;
	protected int type;
	protected int regionId;
	
	public String getId() {
		return id;
	}
	public void setLat(float lat) {
		this.lat = lat;
	}
	public void setPoiId(int poiId) {
		this.poiId = poiId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setLng(float lng) {
		this.lng = lng;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public float getLat() {
		return lat;
	}
	public void setGeohash(String geohash) {
		this.geohash = geohash;
	}
	public float getLng() {
		return lng;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getTel() {
		return tel;
	}
	public int getType() {
		return type;
	}
	public int getRegionId() {
		return regionId;
	}
}
