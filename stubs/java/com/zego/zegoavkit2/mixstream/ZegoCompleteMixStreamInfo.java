/*
 * Stand-in for the Zego SDK's ZegoCompleteMixStreamInfo: the whole configuration of a stream mix.
 */
package com.zego.zegoavkit2.mixstream;

public class ZegoCompleteMixStreamInfo {
    public ZegoMixStreamInfo[] inputStreamList;
    public boolean outputIsUrl;
    public int outputFps;
    public int outputHeight;
    public int outputWidth;
    public int outputBitrate;
    public int outputAudioBitrate;
    public int channels;
    public String outputStreamId;
}
