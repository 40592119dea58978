/*
 * Stand-in for the Zego live-room SDK's AuxData (audio mixed into a published stream).
 */
package com.zego.zegoliveroom.entity;

public class AuxData {
}
