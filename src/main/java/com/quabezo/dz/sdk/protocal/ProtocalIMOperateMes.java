/*
 * Reports a group operation to the game; a successful join gives type 101 content
 * {"opearteType":0}.
 */
package com.quabezo.dz.sdk.protocal;

public class ProtocalIMOperateMes {
	private int opearteType;

	public int getOpearteType() { return opearteType; }
	public void setOpearteType(int opearteType) { this.opearteType = opearteType; }
}
