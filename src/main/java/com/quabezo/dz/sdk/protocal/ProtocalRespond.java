package com.quabezo.dz.sdk.protocal;

// What the game receives: a type and its content, often JSON itself.
public class ProtocalRespond {
	private int type;
	private String content;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
}
