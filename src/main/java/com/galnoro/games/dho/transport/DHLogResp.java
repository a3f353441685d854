/*
 * Holds an array of DHUserLog entries as items and an array of DHUserTips as mitems; each stays
 * null until its setter runs.
 */
package com.galnoro.games.dho.transport;

public class DHLogResp {
	DHUserLog[] items;

	public DHUserLog[] getItems() {
		return items;
	}

	public void setItems(DHUserLog[] items) {
		this.items = items;
	}

	DHUserTips[] mitems;

	public DHUserTips[] getMitems() {
		return mitems;
	}

	public void setMitems(DHUserTips[] mitems) {
		this.mitems = mitems;
	}
}
