/*
 * Carries message items, a relation code, a top message and URL, GPS values, and three string
 * lists: pitems, ptoken and stoken.
 */
package com.galnoro.games.dho.transport;

import java.util.ArrayList;

public class DHMsgResp {
	ArrayList<String> items;
	/**
	 * The relation code is read by isFriend ("f"), youInvited ("yi") and heInvited ("ib"). Any
	 * other value, or null, makes all three false.
	 */
	String rel;	
	String topMsg;
	
	public String getTopMsg() {
		return topMsg;
	}
	public void setTopMsg(String topMsg) {
		this.topMsg = topMsg;
	}
	public String getTopUrl() {
		return topUrl;
	}
	public void setTopUrl(String topUrl) {
		this.topUrl = topUrl;
	}
	String topUrl;
	public String getRel() {
		return rel;
	}
	public void setRel(String rel) {
		this.rel = rel;
	}
	public ArrayList<String> getItems() {
		return items;
	}
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
	public ArrayList<Double> getGps() {
		return gps;
	}
	public void setGps(ArrayList<Double> gps) {
		this.gps = gps;
	}
	
	/**
	 * Doubles rather than strings, unlike the coordinates in DHMap.
	 */
	ArrayList<Double> gps;
	
	ArrayList<String> pitems;
	
	ArrayList<String> ptoken;
	
	ArrayList<String> stoken;
	
	public ArrayList<String> getPitems() {
		return pitems;
	}
	public void setPitems(ArrayList<String> pitems) {
		this.pitems = pitems;
	}
	public ArrayList<String> getPtoken() {
		return ptoken;
	}
	public void setPtoken(ArrayList<String> ptoken) {
		this.ptoken = ptoken;
	}

	public ArrayList<String> getStoken() {
		return stoken;
	}
	/**
	 * The parameter is named ptoken, but its value is stored in stoken only.
	 */
	public void setStoken(ArrayList<String> ptoken) {
		this.stoken = ptoken;
	}
	/**
	 * Comparing from the literal keeps a null rel from throwing.
	 */
	public boolean isFriend() {
		return "f".equals(rel);
	}
	
	public boolean youInvited() {
		return "yi".equals(rel);
	}
	
	public boolean heInvited() {
		return "ib".equals(rel);
	}
}
