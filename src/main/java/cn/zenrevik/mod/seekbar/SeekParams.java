package cn.zenrevik.mod.seekbar;

/**
 * One progress change of an IndicatorSeekBar.
 */
public class SeekParams {
    public IndicatorSeekBar seekBar;
    public int progress;
    /**
     * The progress as a fraction of max, 0 to 1.
     */
    public float progressFloat;
    public boolean fromUser;

    SeekParams(IndicatorSeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
