/*
 * One of the user's traps: its ids, its position as strings, trap metadata, a pp string list, and
 * two ints that isDemon and isDeployed read as flags.
 */
package com.galnoro.games.dho.transport;

import java.util.ArrayList;

public class DHUserTrap {
	
	/**
	 * Zero by default, so isDemon stays false until a positive id is set.
	 */
	int demonId;
	
	public int getDemonId() {
		return demonId;
	}

	String demonTag;
	
	public String getDemonTag() {
		return demonTag;
	}

	public void setDemonTag(String demonTag) {
		this.demonTag = demonTag;
	}

	public void setDemonId(int demonId) {
		this.demonId = demonId;
	}

	public ArrayList<String> getPp() {
		return pp;
	}

	public void setPp(ArrayList<String> pp) {
		this.pp = pp;
	}

	String id;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTrapId() {
		return trapId;
	}

	public void setTrapId(String trapId) {
		this.trapId = trapId;
	}

	/**
	 * Kept apart from id, with its own accessors.
	 */
	String trapId;
	String lat;
	String lon;
	
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	/**
	 * Any value above zero means deployed; zero or a negative value means not deployed.
	 */
	int deployed = 0;

	public int getDeployed() {
		return deployed;
	}

	public void setDeployed(int deployed) {
		this.deployed = deployed;
	}

	DHTrapMeta trap;

	public DHTrapMeta getTrap() {
		return trap;
	}

	public void setTrap(DHTrapMeta trap) {
		this.trap = trap;
	}
	
	public boolean isDemon() {
		return demonId > 0;
	}

	public boolean isDeployed() {
		return deployed > 0;
	}

	ArrayList<String> pp;
}
