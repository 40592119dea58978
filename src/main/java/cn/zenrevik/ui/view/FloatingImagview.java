/*
 * Image view that follows a dragging finger and, on release, snaps to the corner of its parent
 * nearest the release point; a release within 10 px of the press on both axes also performs a
 * click. Moves use raw screen coordinates, shifting the view by each event's delta from the
 * previous one.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * 在自动吸附的ImagView(手指放开,图片自动贴边)
 */
public class FloatingImagview extends ImageView {
	private int currentX;
	private int currentY;

	public FloatingImagview(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	private int firstX;
	private int firstY;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Parent size is read on every event, so the view must sit in a ViewGroup.
		int width = ((ViewGroup) this.getParent()).getWidth();
		int height = ((ViewGroup) this.getParent()).getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			// 记录第一次按下的位置(要跟移动后抬起来时的位置做对比)
			firstX = (int) event.getRawX();
			firstY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Adding the delta to the current position makes the view follow the finger without
			// jumping under it.
			int offsetX = (int) event.getRawX() - currentX;
			int offsetY = (int) event.getRawY() - currentY;
			float newX = offsetX + this.getX();
			float newY = offsetY + this.getY();
			this.setX(newX);
			this.setY(newY);
			currentX = (int) event.getRawX();
			currentY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			int moveX = (int) event.getRawX();
			int moveY = (int) event.getRawY();
			if (Math.abs(moveX - firstX) < 10 && Math.abs(moveY - firstY) < 10) {
				this.performClick();
			}
			// Raw coordinates are shifted into the parent's frame; distances are measured from the
			// finger, not from the view's edges.
			int[] parentLoc = new int[2];
			((ViewGroup) this.getParent()).getLocationOnScreen(parentLoc);
			moveX -= parentLoc[0];
			moveY -= parentLoc[1];
			int toTopLeft = (int) Math.sqrt(Math.pow(moveX, 2)
					+ Math.pow(moveY, 2));// 到左上边的距离
			int toTopRight = (int) Math.sqrt(Math.pow(Math.abs(moveX - width),
					2) + Math.pow(moveY, 2));// 到右上边的距离
			int toBottomLeft = (int) Math.sqrt(Math.pow(moveX, 2)
					+ Math.pow(Math.abs(moveY - height), 2));// 到左下边的距离
			int toBottomRight = (int) Math.sqrt(Math.pow(Math.abs(moveX
					- width), 2)
					+ Math.pow(Math.abs(moveY - height), 2));// 到右下边的距离
			List<Integer> list = new ArrayList<Integer>();// 将距离收集到集合中
			list.add(toTopLeft);
			list.add(toTopRight);
			list.add(toBottomLeft);
			list.add(toBottomRight);
			Collections.sort(list);// 将集合排序
			// Parent 1000x2000 and release at (900, 300): top-left about 948, top-right 316, so
			// the view goes to x = 1000 minus its width, y = 0. Ties go top-left, top-right,
			// bottom-left, bottom-right.
			int n = list.get(0);// 取最小距离
			if (n == toTopLeft) {
				this.setX(0);
				this.setY(0f);
			} else if (n == toTopRight) {
				this.setX(width - this.getWidth());
				this.setY(0f);
			} else if (n == toBottomLeft) {
				this.setX(0);
				this.setY(height - this.getHeight());
			} else if (n == toBottomRight) {
				this.setX(width - this.getWidth());
				this.setY(height - this.getHeight());
			} else {
				this.setX(0);
				this.setY(height - this.getHeight());
			}
			break;
		}
		// Every event is consumed.
		return true;
	}

}
