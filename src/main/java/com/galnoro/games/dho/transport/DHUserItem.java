package com.galnoro.games.dho.transport;

import java.util.ArrayList;

/**
 * An item the player owns: its own id, its item kind, and pp, a flat list that DHTool turns into
 * display rows two entries at a time.
 */
public class DHUserItem {
	String id;
	DHItemMeta item;
	ArrayList<String> pp;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DHItemMeta getItem() {
		return item;
	}

	public void setItem(DHItemMeta item) {
		this.item = item;
	}

	public ArrayList<String> getPp() {
		return pp;
	}

	public void setPp(ArrayList<String> pp) {
		this.pp = pp;
	}
}
