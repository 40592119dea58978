package cn.zenrevik.mod.playcontrol;

/**
 * Hears the shakes ShakeShuffleSensor detects.
 */
public interface ShakeShuffleSensor$OnShakeListener {
    /**
     * @param direction 0 when the acceleration fell, 1 when it rose
     */
    void onShake(int direction);
}
