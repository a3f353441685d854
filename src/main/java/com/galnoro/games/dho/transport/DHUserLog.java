package com.galnoro.games.dho.transport;

/**
 * One log entry: a type, a name, an info text and the place where it happened, all stored as
 * given.
 */
public class DHUserLog {
	String type;
	String name;
	String info;
	/**
	 * If never set, these stay 0.0.
	 */
	double lat;
	double lon;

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

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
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
}
