/*
 * Carries one chat message to the game; the tests read type 100 content by these property names.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalIMMes {
	private String sender;
	/**
	 * 0 for text, 1 for a saved voice file whose path is then mesContent.
	 */
	private int mesType;
	private String mesContent;
	private long duration;

	public String getSender() { return sender; }
	public void setSender(String sender) { this.sender = sender; }
	public int getMesType() { return mesType; }
	public void setMesType(int mesType) { this.mesType = mesType; }
	public String getMesContent() { return mesContent; }
	public void setMesContent(String mesContent) { this.mesContent = mesContent; }
	public long getDuration() { return duration; }
	public void setDuration(long duration) { this.duration = duration; }
}
