/*
 * Server base address and the API and game paths appended to it.
 */
package com.galnoro.games.dhocore;

public class DHRest {

	public final static String BASE = "http://dh-game.example/";
	
	public final static String BASE_API = BASE + "dh/api/";
	 
	public final static String BASE_DH = BASE + "dh/";

}
