/*
 * Wraps an array of DHVideo entries under items.
 */
package com.galnoro.games.dho.transport;

public class DHVideoResp {
	DHVideo[] items;

	public DHVideo[] getItems() {
		return items;
	}

	public void setItems(DHVideo[] items) {
		this.items = items;
	}
}
