/*
 * Plain bean for a trap kind: an id, a name and a tag, each a string with a getter and setter.
 */
package com.galnoro.games.dho.transport;

public class DHTrapMeta {
	String id;
	String name;
	String tag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
