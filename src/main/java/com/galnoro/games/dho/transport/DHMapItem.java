/*
 * One thing on the map: id and position place its marker, name becomes the marker title, and type
 * decides both the icon and what a tap does. Each is-method compares type with a fixed word; any
 * other type, or null, makes all four false, and the map screen treats such an item as something
 * to pick up.
 */
package com.galnoro.games.dho.transport;

public class DHMapItem {
	String id;
	String objId;
	String type;
	String name;
	String tag;
	double lat;
	double lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * The literal is the receiver of equals, so a null type gives false instead of throwing.
	 */
	public boolean isNpc() {
		return "npc".equals(type);
	}

	public boolean isWay() {
		return "way".equals(type);
	}

	public boolean isDroppedItem() {
		return "dropped".equals(type);
	}

	public boolean isTrap() {
		return "trap".equals(type);
	}
}
