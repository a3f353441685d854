/*
 * Names the NPC to talk to and, optionally, the chosen dialogue option.
 */
package com.galnoro.games.dho.transport;

public class DHTalkRequest {
	String npcId;
	String optionId;
	public String getNpcId() {
		return npcId;
	}
	public void setNpcId(String npcId) {
		this.npcId = npcId;
	}
	public String getOptionId() {
		return optionId;
	}
	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}
	
	public DHTalkRequest(String npcId, String optionId) {
		super();
		this.npcId = npcId;
		this.optionId = optionId;
	}
	
	/**
	 * Leaves optionId null, so onlyGet returns true.
	 */
	public DHTalkRequest(String npcId) {
		super();
		this.npcId = npcId;
	}
	
	/**
	 * True whenever optionId is null, whether from the one-argument constructor or from a null
	 * passed to the other. TalkTask then uses GET instead of POST.
	 */
	public boolean onlyGet(){
		return optionId == null;
	}
	
	
	
}
