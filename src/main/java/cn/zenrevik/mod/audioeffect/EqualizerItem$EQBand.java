/*
 * One equalizer band: centerFreq, a short level, and the EqualizerItem that created it.
 */
package cn.zenrevik.mod.audioeffect;

/**
 * 均衡器频段
 */
public class EqualizerItem$EQBand {
    public int centerFreq;
    public short level;

    final EqualizerItem owner;

    public EqualizerItem$EQBand(EqualizerItem owner) {
        this.owner = owner;
    }
}
