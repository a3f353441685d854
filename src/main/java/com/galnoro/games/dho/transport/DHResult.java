/*
 * Base for server answers: a message and an error flag, which subclasses inherit.
 */
package com.galnoro.games.dho.transport;

public class DHResult {
	String msg;
	boolean error;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	/**
	 * Both null and the empty string count as no message.
	 */
	public boolean isMsg() {
		return msg != null && !"".equals(msg);
	}

	public boolean isError() {
		return error;
	}
}
