/*
 * Stand-in for the Zego live-room SDK's ZegoStreamInfo (one stream in a room).
 */
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String userName;
    public String streamID;
}
