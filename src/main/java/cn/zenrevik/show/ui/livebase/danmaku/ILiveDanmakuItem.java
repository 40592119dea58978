/*
 * Contract for one scrolling comment item: positioned, drawn each frame, checked for leaving the
 * screen or crowding, then released.
 */
package cn.zenrevik.show.ui.livebase.danmaku;

import android.graphics.Canvas;

public interface ILiveDanmakuItem {

    public void setPosition(int xPos, int yPos);

    public void draw(Canvas canvas);

    public boolean isOutOfScreen();

    public boolean willOverlap(ILiveDanmakuItem nextItem);

    public void release();

    public int getWidth();

    public int getX();

}
