/*
 * Adds a list of DHUserTrap entries, null until set, to what DHResult holds.
 */
package com.galnoro.games.dho.transport;

import java.util.List;

public class DHUserTrapsResp extends DHResult {

	List<DHUserTrap> traps;

	public List<DHUserTrap> getTraps() {
		return traps;
	}

	public void setTraps(List<DHUserTrap> traps) {
		this.traps = traps;
	}

}
