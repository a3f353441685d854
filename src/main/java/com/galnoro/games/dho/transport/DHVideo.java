package com.galnoro.games.dho.transport;

/**
 * A video entry with a name, an info text, a url and a token, each a string stored as given with
 * no checks.
 */
public class DHVideo {
	String name;
	String info;
	String url;
	String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
