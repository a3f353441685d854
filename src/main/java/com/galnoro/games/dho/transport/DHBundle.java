/*
 * A HashMap from string keys to any values, with nothing added.
 */
package com.galnoro.games.dho.transport;

import java.util.HashMap;

public class DHBundle extends HashMap<String, Object> {
	
	
}
