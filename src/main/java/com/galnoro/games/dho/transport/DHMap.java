/*
 * Map state returned by the move calls. Besides DHResult's message and error flag, it carries
 * position, cost, distance, map items and optional ad and url strings, all as received.
 */
package com.galnoro.games.dho.transport;

import java.util.List;

public class DHMap extends DHResult {
	String ads;
	String url;
	String lmt;	
	/**
	 * Stays false until setMoved is called.
	 */
	boolean moved = false;
	public String getAds() {
		return ads;
	}
	public void setAds(String ads) {
		this.ads = ads;
	}
	public String getUrl() {
		return url;
	}
	
	/**
	 * True only for a non-null, non-empty url; isAds below applies the same test to ads.
	 */
	public boolean isUrl() {
		return url != null && !"".equals(url);
	}
	
	public boolean isAds() {
		return ads != null && !"".equals(ads);
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	public String getLmt() {
		return lmt;
	}
	public void setLmt(String lmt) {
		this.lmt = lmt;
	}
	public String getCost() {
		return cost;
	}
	public String getLm() {
		return lm;
	}
	public void setLm(String lm) {
		this.lm = lm;
	}
	public boolean isMoved() {
		return moved;
	}
	public List<DHMapItem> getMapItems() {
		return mapItems;
	}
	public void setMapItems(List<DHMapItem> mapItems) {
		this.mapItems = mapItems;
	}
	public void setMoved(boolean moved) {
		this.moved = moved;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	/**
	 * MoveTask shows cost and distKm to the player as raw strings, so a null one prints as "null".
	 */
	String cost;
	
	String distKm;
	String lm;
	
	public String getDistKm() {
		return distKm;
	}
	public void setDistKm(String distKm) {
		this.distKm = distKm;
	}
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
	 * Coordinates are kept as strings, not numbers.
	 */
	String lat;
	String lon;
	List<DHMapItem> mapItems;
	
	/**
	 * Delegates to DHResult and changes nothing.
	 */
	@Override
	public String getMsg() {
		
		return super.getMsg();
	}
	
	@Override
	public void setMsg(String msg) {
		super.setMsg(msg);
	}
}
