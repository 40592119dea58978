package cn.zenrevik.mod.seekbar;

/**
 * Told about drags on an IndicatorSeekBar.
 */
public interface OnSeekChangeListener {
    /**
     * The progress changed, by the user or by code (see SeekParams.fromUser).
     */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
