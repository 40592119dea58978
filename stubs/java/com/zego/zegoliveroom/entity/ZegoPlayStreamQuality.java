/*
 * Stand-in for the Zego live-room SDK's play-quality report.
 */
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
}
