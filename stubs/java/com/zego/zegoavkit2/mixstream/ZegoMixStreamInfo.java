/*
 * Stand-in for the Zego SDK's ZegoMixStreamInfo: one input stream of a mix and its box.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {
    public String streamID;
    public int top;
    public int left;
    public int right;
    public int bottom;
}
