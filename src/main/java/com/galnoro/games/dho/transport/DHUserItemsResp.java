/*
 * Wraps a list of DHUserItem entries under items; the list is null until set.
 */
package com.galnoro.games.dho.transport;

import java.util.List;

public class DHUserItemsResp {
	List<DHUserItem> items;

	public List<DHUserItem> getItems() {
		return items;
	}

	public void setItems(List<DHUserItem> items) {
		this.items = items;
	}

}
