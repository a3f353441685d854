/*
 * One choice offered in a talk: an id and the text shown for it.
 */
package com.galnoro.games.dho.transport;

public class DHTalkOption {
	String id;
	String text;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
