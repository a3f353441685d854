package com.galnoro.games.dho.transport;

/**
 * A tip tied to a place: a name, an info text and a latitude and longitude as doubles, all stored
 * as given with no checks.
 */
public class DHUserTips {
	String name;
	String info;
	double lat;
	double lon;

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
