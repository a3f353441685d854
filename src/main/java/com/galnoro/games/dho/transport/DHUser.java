/*
 * The player, with DHResult's message and error flag so one object can also carry a refusal. The
 * position is held as doubles, while level, experience, rank, cash and the counts are strings. The
 * map screen writes a tapped point into lat and lon before passing the user to its move task, and
 * hash is returned by getAuthCode.
 */
package com.galnoro.games.dho.transport;

public class DHUser extends DHResult {
	String login;
	String name;
	String hash;
	double lat;
	double lon;
	String level;
	String exp;
	String rank;
	String cash;
	String possesion;
	String nrDemons;
	String travelCost;
	DHUserSkill[] skills;

	/**
	 * The empty constructor lets a user be built first and filled in field by field through the
	 * setters.
	 */
	public DHUser() {
	}

	/**
	 * Sets only login and name; the tests sign up a new player this way.
	 */
	public DHUser(String login, String name) {
		this.login = login;
		this.name = name;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getPossesion() {
		return possesion;
	}

	public void setPossesion(String possesion) {
		this.possesion = possesion;
	}

	public String getNrDemons() {
		return nrDemons;
	}

	public void setNrDemons(String nrDemons) {
		this.nrDemons = nrDemons;
	}

	public String getTravelCost() {
		return travelCost;
	}

	public void setTravelCost(String travelCost) {
		this.travelCost = travelCost;
	}

	public DHUserSkill[] getSkills() {
		return skills;
	}

	public void setSkills(DHUserSkill[] skills) {
		this.skills = skills;
	}

	// The {token} of every URL: the hash the server gave this player.
	public String getAuthCode() {
		return hash;
	}

	/**
	 * The negation of isError, so a user whose error flag was never set counts as OK.
	 */
	public boolean isOK() {
		return !isError();
	}
}
