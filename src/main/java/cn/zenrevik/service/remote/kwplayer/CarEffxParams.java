/*
 * Plain mutable holder of audio effect settings; bands has bandCount (10) slots, and leftGain,
 * rightGain and mixRatio start at 100, 100 and 50.
 */
package cn.zenrevik.service.remote.kwplayer;

public class CarEffxParams  
{
	public int reverbType;
	public int reverbDepth;

	public int echoLevel;

	public int bassLevel;

	public int trebleLevel;

	public final int bandCount = 10;
	public int bands[] = new int[bandCount];
	public int leftGain = 100;
	public int rightGain = 100;
	public int mixRatio = 50;
}
