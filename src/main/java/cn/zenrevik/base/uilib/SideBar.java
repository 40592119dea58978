/*
 * Draws a vertical strip of index letters (A–Z and # by default) and turns touches on it into
 * letter selections. The view's height, captured in onSizeChanged, is split into equal slots, one
 * per entry of mSections. dispatchTouchEvent maps each touch y to a slot index in mChoose, reports
 * the letter to the listener, shows it in the optional TextView popup and redraws. onDraw enlarges
 * the chosen letter and circles it. onSizeChanged must run before any touch or draw, since both
 * read mIndexBarRect.
 */
package cn.zenrevik.base.uilib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;

public class SideBar extends View {
	private TextView mTextDialog;
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	// 26个字母及#
	public String[] mSections = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z", "#" };
	/**
	 * Index into mSections of the highlighted letter; -1 means none, and only ACTION_CANCEL resets
	 * it.
	 */
	private int mChoose = -1;// 选中
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; MOVE and UP are ignored while it is
	 * false.
	 */
	private boolean mIsIndexing = false;
	final Paint indexPaint = new Paint();
	final Paint indexbarPaint = new Paint();
	final Paint circlePaint = new Paint();
	private int textColor;
	/**
	 * Popup text colour set through setTextColor; 0 means fall back to textColorHighlight.
	 */
	private int mTextColor;
	/**
	 * Holds the 12 dp value from ScreenUtility and serves as both corner radii of the background.
	 */
	private int dp15;
	private RectF mIndexBarRect;
	private int textColorHighlight;

	/**
	 * Slot height leaves out 10 dp at each end. Example: if the view is 560 px tall and 10 dp is
	 * 20 px, a slot is (560-40)/27 ≈ 19.26 px, so y=100 gives slot 5 ("F"). Points near the bottom
	 * can exceed the last index, and points above the top give negative values; callers
	 * range-check the result.
	 */
	private int getIndexByPoint(float y){
		if (y >=  mIndexBarRect.top + mIndexBarRect.height()) {
			return mSections.length-1;
		} else {
			return (int) ((y - mIndexBarRect.top) / ((mIndexBarRect.height() - ScreenUtility.dip2px(10.0F) * 2) / mSections.length));
		}
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context) {
		super(context);
		init();
	}

	private void init() {
		dp15 = ScreenUtility.dip2px(12.0F);
		textColor = SkinMgr.getInstance().getSkinColor(R.color.kw_common_cl_white_alpha_60);
		textColorHighlight = SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		// Recomputed on every event, before the action is known, so even an UP or MOVE that isn't
		// handled changes the highlighted letter.
		mChoose = getIndexByPoint(y);
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			LogMgr.log("SideBar", "ActionDown");
			mIsIndexing =true;
			// 点击字母显示列表 当前选中字母显示
			if (mChoose >= 0 && mChoose < mSections.length)
				listener.onTouchingLetterChanged(mSections[mChoose]);
			if(mTextDialog!=null&&mChoose >= 0 && mChoose < mSections.length){
				mTextDialog.setText(mSections[mChoose]);
				mTextDialog.setVisibility(VISIBLE);
				if (mTextColor != 0)
					mTextDialog.setTextColor(mTextColor);
				else 
					mTextDialog.setTextColor(textColorHighlight);
			}
			invalidate();
			// Returning true on DOWN keeps this view receiving the MOVE and UP events of the
			// gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			LogMgr.log("SideBar", "ActionMove");
			if (mIsIndexing) {
				// 滑动字母显示列表 选中字母显示
				if (mChoose >= 0 && mChoose < mSections.length)
					listener.onTouchingLetterChanged(mSections[mChoose]);
				if(mTextDialog!=null&&mChoose >= 0 && mChoose < mSections.length){
					mTextDialog.setText(mSections[mChoose]);
					mTextDialog.setVisibility(VISIBLE);
					if (mTextColor != 0)
						mTextDialog.setTextColor(mTextColor);
					else 
						mTextDialog.setTextColor(textColorHighlight);
				}
				invalidate();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			LogMgr.log("SideBar", "ActionUP");
			// mChoose is not cleared here, so the last letter stays highlighted after the finger
			// lifts.
			if (mIsIndexing) {
				mIsIndexing =false;
				invalidate();
				// 关闭显示列表
				if(mTextDialog!=null)
					mTextDialog.setVisibility(INVISIBLE);
				// 关闭选中字母显示
				listener.onThouchFinish();
				return true;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			LogMgr.log("SideBar", "ActionCancel");
			mChoose = -1;
			invalidate();
			// 关闭选中字母显示
			if(mTextDialog!=null)
				mTextDialog.setVisibility(INVISIBLE);
			if (mIsIndexing) {
				mIsIndexing =false;
				listener.onThouchFinish();
			}
			break;
		}
		// Reached for unhandled actions, MOVE or UP with no gesture in progress, and CANCEL.
		return false;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);

		void onThouchFinish();
	}

	public void setTextView(TextView textView) {
		mTextDialog = textView;
	}

	public TextView getTextView() {
		return mTextDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		indexbarPaint.setColor(textColor);
		indexbarPaint.setAntiAlias(true);
		canvas.drawRoundRect(mIndexBarRect, dp15, dp15, indexbarPaint);
		
		circlePaint.setColor(textColorHighlight);
		circlePaint.setAntiAlias(true);
		indexPaint.setAlpha(255);
		indexPaint.setAntiAlias(true);
		indexPaint.setTextSize(ScreenUtility.sp2px(10));
		
		// Slot height here subtracts 16 dp, whereas getIndexByPoint subtracts 20 dp; both divide
		// by the section count.
		final float perIndexHeight = (mIndexBarRect.height() - ScreenUtility.dip2px(16.0F)) / mSections.length;
		float textItemHeight = indexPaint.descent() - indexPaint.ascent();//计算一个字母的高度
		float startY = perIndexHeight - textItemHeight;
		// Centres the letter's ascent-to-descent box within its slot, then shifts the text down by
		// 6 dp.
		float yoff = startY / 2 + ScreenUtility.dip2px(6.0F);
	    for (int i = 0; i < mSections.length; i++) {
	    	// Size is set before measureText so the centring in x uses the chosen letter's larger
	    	// 12 sp width.
	    	indexPaint.setTextSize( mChoose == i ? ScreenUtility.sp2px(12) : ScreenUtility.sp2px(10));
	    	float x = mIndexBarRect.width() / 2 - indexPaint.measureText(mSections[i]) / 2;
	    	// ascent() is negative, so subtracting it moves the baseline down by the glyph height
	    	// above the baseline.
	    	float y = mIndexBarRect.top + i * perIndexHeight + yoff - indexPaint.ascent();
	        if (mChoose >= 0 && mChoose == i) {
	        	y -= ScreenUtility.dip2px(1.0F);
	        	indexPaint.setColor(textColorHighlight);
	        	// Centre y is the midpoint between ascent and descent around the baseline. The
	        	// radius grows with text size: 2 dp plus half the ascent height.
	        	canvas.drawCircle(x+indexPaint.measureText(mSections[i])/2, y
				+ indexPaint.descent()/2 + indexPaint.ascent()/2, ScreenUtility.dip2px(2.0F)-indexPaint.ascent()/2, circlePaint);
	        } else {
	        	indexPaint.setColor(textColor);
			}
			canvas.drawText(mSections[i], x, y, indexPaint);
	    }
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mIndexBarRect  = new RectF(0, 0, w, h);
	}

	public void setChoose(char char0){
		setChoose(String.valueOf(char0));
	}
	
	/**
	 * Case-insensitive lookup; an unknown string leaves mChoose unchanged. No invalidate is
	 * issued, so the highlight updates on the next draw.
	 */
	public void setChoose(String indexStr){
		int idx =-1;
		String str;
		for (int i = 0; i < mSections.length; i++) {
			str = mSections[i];
			if(str.equalsIgnoreCase(indexStr)){
				idx = i;
				break;
			}
		}
		if(idx>=0&&idx<mSections.length){
			mChoose = idx;
		}
	}
	
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/**
	 * mChoose is not adjusted, so it may point past a shorter array until the next touch.
	 */
	public void setSections(String[] sections) {
		mSections = sections;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}
}
