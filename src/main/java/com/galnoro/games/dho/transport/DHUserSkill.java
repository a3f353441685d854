package com.galnoro.games.dho.transport;

/**
 * A skill as a name and a value, both strings; DHUser holds an array of them.
 */
public class DHUserSkill {
	String name;
	String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
