/*
 * Groups an effect type, an equalizer preset, bass and treble levels, and left and right volumes,
 * with the volumes defaulting to 100.
 */
package cn.zenrevik.mod.audioeffect;

public class AudioEffectParam {
	public int effectType = 0;
	public EqualizerItem equalizerItem = null;
	public int bassLevel = 0;
	public int trebleLevel = 0;
	public int volumeLeft = 100;
	public int volumeRight = 100;
}
