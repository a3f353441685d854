package com.galnoro.games.dho.transport;

import java.util.List;

/**
 * A talk answer: the speaker's text and the choices offered next, plus the inherited message and
 * error flag.
 */
public class DHTalkResponse extends DHResult {
	String text;
	List<DHTalkOption> options;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<DHTalkOption> getOptions() {
		return options;
	}

	public void setOptions(List<DHTalkOption> options) {
		this.options = options;
	}
}
