package cn.zenrevik.service.kwplayer;

/**
 * The steps of BasePlayCtrl's play machine. WAITING ends a pass of process() until the next timer
 * tick or download callback.
 */
public enum BasePlayCtrl$Step {
    WAITING, BUFFERING, PLAYING, PAUSED, STOP, ERROR
}
