/*
 * Draws the lyrics as centred rows that scroll so the current line settles at mid-height,
 * highlights that line either whole or up to the playback percentage, and turns a vertical drag
 * into a seek. A KwTimer started in resume calls UpdateView on each tick, which invalidates only
 * when something visible changed. onDraw then reads the status, lyrics and position from ModMgr
 * and moves scrollOffset toward lineHeight. onTouch passes moves to Draging, which sets draglength
 * and dragCurTime for onDraw and DrawDragLine to render, and the release seeks there. init
 * attaches the observers and starts the timer; release detaches them.
 */
package cn.zenrevik.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.core.observers.IMainLayoutObserver;
import cn.zenrevik.core.observers.ILyricsObserver;
import cn.zenrevik.core.observers.ext.PlayControlObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.lyric.ILyrics;
import cn.zenrevik.mod.lyric.LyricsDefine.DownloadStatus;
import cn.zenrevik.mod.lyric.LyricsDefine.LyricsPlayInfo;
import cn.zenrevik.mod.lyric.LyricsDefine.LyricsSearchStatus;
import cn.zenrevik.mod.lyric.LyricsDefine.LyricsType;
import cn.zenrevik.mod.playcontrol.IPlayControl;

import java.util.Iterator;
import java.util.List;

public class DrawLyricView extends View implements
		android.view.View.OnTouchListener, KwTimer.Listener, ILyricsObserver {

	static final String Tag = "DrawLyricView";

	final int Lyric_Status_None = 0;
	final int Lyric_Status_Search = 1;
	final int Lyric_Status_Ready = 2;

	/**
	 * Pixels the rows move up per redraw while a line change animates; with lineHeight 48 the
	 * scroll takes 12 redraws.
	 */
	final int SCROLL_INCREMENT = 4;

	// 歌词画笔
	private Paint lyricPaint;
	private Paint dragPaint;
	// 当前播放歌词行的行数
	private int prePlayPos = -1; // 播放时记录

	// 是否拖动歌词
	private boolean bDragLyric = false;

	/**
	 * Ranges from 0 to lineHeight: onDraw resets it to 0 on a new line and adds SCROLL_INCREMENT
	 * each frame; lineHeight means settled, which UpdateView uses to stop redrawing.
	 */
	private int scrollOffset;
	/**
	 * Pixels from dragStartY to the finger; positive when dragging down, which moves toward
	 * earlier lines.
	 */
	private float draglength;

	private int dragStartPos;// 拖放开始的播放位置
	private int dragStartTime;
	private float dragStartY;
	private int curPlayPos;
	private int dragCurTime;// 拖动当前时间

	final int TIME_INTER = 50;// 定时间隔

	/**
	 * Row height in pixels, derived from twice the text size; all row positions and the
	 * drag-to-line conversion use it.
	 */
	private int lineHeight;

	/**
	 * onDraw sets this to half the height plus lineHeight, while getDirtyRc sets it to half the
	 * height.
	 */
	int startpos;
	KwTimer timer;
	int ntimeFloat = -1;
	private boolean bRunning = false;
	private int nCurTab = -1;
	/**
	 * True highlights the current line whole; false splits it at lyricInfo.percent into a
	 * highlighted and a plain part.
	 */
	boolean bLineLyric = false;
	/**
	 * Set by resume on low-memory devices; pins bLineLyric to true and makes the lyrics observer
	 * ignore lyric type.
	 */
	boolean bMustLineLyric = false;
	LyricsSearchStatus lyricstatus = LyricsSearchStatus.INITIALIZATION;
	/**
	 * -1 means no drag offset is active; otherwise the top of the first row when the drag began,
	 * and rows are drawn at startDragTopY plus draglength.
	 */
	private float startDragTopY = -1;// 起始Y坐标
	/**
	 * Shared by every getPlayInfo call, so lineIndex and percent reflect whichever method queried
	 * last.
	 */
	LyricsPlayInfo lyricInfo = new LyricsPlayInfo();
	Rect dirtyRc = new Rect();
	private Rect rcDrawLine = new Rect();
	Rect rcText = new Rect();
	boolean bfullMode = false;
	int curPercentage = 0;
	long frameCount = 0;
	private OnClickListener onClickListener;

	public DrawLyricView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawLyricView(Context context) {
		super(context);
		init();
	}

	/**
	 * Turns a finger y into a seek time in dragCurTime and requests a redraw; returns false while
	 * the finger is still within 6 px before a drag starts, or when no lyrics are loaded.
	 */
	private boolean Draging(float y) {
		if (!bDragLyric) {
			if (Math.abs(y - dragStartY) < 6f) {// 小于6个像素时忽略，不拖动
				return false; // do nothing
			}
			// Resetting the origin keeps the 6 px dead zone out of draglength, and startDragTopY
			// uses onDraw's top-row formula so the rows don't jump when the drag starts.
			dragStartY = y;
			startDragTopY = -prePlayPos * lineHeight - scrollOffset + startpos;
			dragStartPos = prePlayPos;
			dragStartTime = ModMgr.getPlayControl().getCurrentPosition();
			bDragLyric = true;
		}
		draglength = (y - dragStartY); // 移动的总长度

		// The cast and division truncate toward zero, so an upward drag gives negative n and
		// scale; with lineHeight 40 and draglength -50, n = -1 and scale = -10, so nPlayPos =
		// dragStartPos + 1.
		int n = (int) draglength / lineHeight; // 拖曳过多少行
		int scale = (int) draglength % lineHeight;
		int nPlayPos; // 序号
		ILyrics curLyric = ModMgr.getLyricsMgr().getLyrics();
		if (curLyric == null) {
			return false;
		}
		curLyric.getPlayInfo(ModMgr.getPlayControl().getCurrentPosition(), lyricInfo);
		List<Integer> lytimes = curLyric.getTimes();
		// Dragging down shows earlier lines, hence the subtraction; positions beyond the list
		// clamp to time 0 or to the track duration.
		nPlayPos = dragStartPos - n;
		if (nPlayPos < 0) {
			// 已经拖放到最前面去了
			dragCurTime = 0;
			invalidate();
			return true;
		}

		if (nPlayPos > lytimes.size() - 1) {
			// 已经拖放到最后去了
			dragCurTime = ModMgr.getPlayControl().getDuration();
			invalidate();
			return true;
		}

		// 占用一行的比例
		double dlineRate = Math.abs(scale * 1.0 / lineHeight);
		int time = 0;
		if (draglength > 0)// 往下移动
		{
			if (dragStartPos < 0) {
				dragCurTime = 0; // 已经去到最前面了
			} else {
				// Within the first row the time slides from the drag-start time back toward the
				// start of the starting line.
				if (n == 0) { // 还在一行中移动
					time = lytimes.get(dragStartPos);
					dragCurTime = dragStartTime
							- (int) ((dragStartTime - time) * dlineRate);
				} else {
					// Past one row the time is counted back from the end of line nPlayPos: a line
					// at 10000 with the next at 14000 and rate 0.25 gives 13000.
					if (nPlayPos >= lytimes.size() - 1) // 在最后一句上
					{
						time = ModMgr.getPlayControl().getDuration();
					} else {
						time = lytimes.get(nPlayPos + 1); // 下一句
					}
					int nstartTime = lytimes.get(nPlayPos);
					dragCurTime = (int) (time - (time - nstartTime) * dlineRate);
				}
			}
			invalidate();
			return true;
		} else {
			// 如果是在最后一句的话
			if (dragStartPos >= lytimes.size() - 1) {
				IPlayControl pc = ModMgr.getPlayControl();
				if (pc != null) {
					time = pc.getDuration();
					if (n == 0) {
						// 小于一行
						dragCurTime = dragStartTime
								+ (int) ((time - dragStartTime) * dlineRate);
					} else {
						dragCurTime = time;
					}
				}
			} else {
				// 还没到达最后一句
				if (n == 0) { // 小于一行，
					time = lytimes.get(dragStartPos + 1); // 下一句

					dragCurTime = dragStartTime
							+ (int) ((time - dragStartTime) * dlineRate); // 根据距离下一句的范围大小来计算
				} else {

				// Past one row the time runs forward from the start of line nPlayPos: 10000 and
				// 14000 at rate 0.25 give 11000.
				if (nPlayPos >= lytimes.size() - 1) // 在最后一句上
				{
					time = ModMgr.getPlayControl().getDuration();
				} else {
					time = lytimes.get(nPlayPos + 1); // 下一句
				}
				int nstartTime = lytimes.get(nPlayPos);
				int ndt = time - nstartTime;
				double nfloat = ndt * dlineRate;
				dragCurTime = (int) (nstartTime + nfloat);
				}
			}
			invalidate();
			return true;
		}
	}

	// 绘制拖动曲线
	private void DrawDragLine(Canvas canvas) {
		// Only while dragging: draws a guide line half a row above startpos and dragCurTime as
		// mm:ss at both ends; 83500 ms shows 01:23.
		if (!bDragLyric) {
			return;
		}

		int width = super.getWidth();
		dragPaint.setTextAlign(Paint.Align.LEFT);
		int y = startpos - lineHeight / 2;
		int space = 0;
		dragPaint.setAlpha(150);
		canvas.drawLine(0 + space, y, width - space, y, dragPaint);

		int nTime = dragCurTime;
		// 格式化一下字符串
		int nS = nTime / 1000 % 60;
		int nSM = nTime / 60000;
		dragPaint.setAlpha(255);
		String strTime;
		strTime = String.format("%02d:%02d", nSM, nS);
		canvas.drawText(strTime, 0 + space, y - 5, dragPaint);

		dragPaint.setTextAlign(Paint.Align.RIGHT);
		strTime = String.format("%02d:%02d", nSM, nS);
		canvas.drawText(strTime, width - space, y - 5, dragPaint);
	}

	// 获取歌词区域
	private Rect getDirtyRc() {
		// Returns null without lyrics or play info; otherwise reuses dirtyRc at full height,
		// centred, as wide as the widest line from nFirst to nLast plus one pixel per measured
		// line.
		int width = super.getWidth();
		Rect rc = null;
		int height = super.getHeight();
		startpos = super.getHeight() / 2;
		ILyrics lrc = ModMgr.getLyricsMgr().getLyrics();
		if (lrc == null)
			return rc;

		if (!lrc.getPlayInfo(ModMgr.getPlayControl().getCurrentPosition(), lyricInfo))
			return rc;
		List<String> lylines = lrc.getLines();
		int nCurrent = lyricInfo.lineIndex;

		// With height 480 and lineHeight 48: startpos 240, topHeadSize 6, bottomSize 8.
		int topHeadSize = startpos / lineHeight + 1; // 头部
		int bottomSize = (height - startpos) / lineHeight + 3; // 加3否则有可能拖动的时候显示不齐
		int listSize = lylines.size();
		int nFirst, nLast;
		if (prePlayPos != nCurrent) {
			int prStart = Math.max(0, prePlayPos - topHeadSize + 1);
			int prEnd = Math.min(listSize, prePlayPos + bottomSize);
			int nStart = Math.max(0, nCurrent - topHeadSize + 1);
			int nEnd = Math.min(listSize, nCurrent + bottomSize);
			nFirst = Math.min(prStart, nStart);
			nLast = Math.min(prEnd, nEnd);

		} else {
			nFirst = Math.max(0, nCurrent - topHeadSize + 1);
			nLast = Math.min(listSize, nCurrent + bottomSize);
		}
		int curPos = -1;
		int maxLineWidth = 0;
		for (Iterator<String> iterator = lylines.iterator(); iterator.hasNext();) {
			String line = iterator.next();
			++curPos;
			if (curPos < nFirst)
				continue;
			if (curPos > nLast)
				break;
			int nWidth = (int) lyricPaint.measureText(line);
			maxLineWidth = Math.max(nWidth, maxLineWidth);
			maxLineWidth += 1;
		}
		dirtyRc.set((width - maxLineWidth) / 2, 0, (width + maxLineWidth) / 2,
				height);
		return dirtyRc;
	}

	/**
	 * Full mode wraps content and fades edge rows in onDraw; otherwise the view is three rows
	 * tall. The view must already have layout params.
	 */
	public void setFullLyric(boolean bfull) {
		bfullMode = bfull;
		ViewGroup.LayoutParams paramsLineLyric = this.getLayoutParams();
		if (bfull) {
			paramsLineLyric.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		} else {
			paramsLineLyric.height = lineHeight * 3;
		}
		this.setLayoutParams(paramsLineLyric);
		invalidate();

	}

	/**
	 * Text size defaults to 18 and takes the lyric_textSize resource when positive; lineHeight
	 * falls back to the doubled raw size if sp2px gives 0 or less. resume at the end starts the
	 * timer at construction.
	 */
	private void init() {
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_LYRICS, this);
		MessageManager.getInstance().attachMessage(MessageID.OBSERVER_PLAYCONTROL,
				playControlObserver);
		timer = new KwTimer(this);

		// 歌词画笔
		lyricPaint = new Paint();
		lyricPaint.setAntiAlias(true);
		lyricPaint.setColor(Color.BLACK);
		lyricPaint.setStrokeWidth(1.0f);
		lyricPaint.setTextAlign(Paint.Align.CENTER);
		int size = 18;
		try {
			int lyricsize = getContext().getResources().getInteger(
					R.integer.lyric_textSize);
			if (lyricsize > 0) {
				size = lyricsize;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		lineHeight = ScreenUtility.sp2px(size * 2);
		if (lineHeight <= 0) {
			lineHeight = size * 2;
		}
		// Starting settled means the first frame draws without a scroll animation.
		scrollOffset = lineHeight;
		ModMgr.getLyricsMgr().setTextSize(size);
		lyricPaint.setTextSize(ScreenUtility.sp2px(size));

		// 拖动曲线画笔
		dragPaint = new Paint();
		dragPaint.setAntiAlias(true);
		dragPaint.setColor(0xffffffff);
		dragPaint.setStrokeWidth(1.0f);
		dragPaint.setTextAlign(Paint.Align.LEFT);
		dragPaint.setTextSize(ScreenUtility.sp2px(10));

		this.setOnTouchListener(this);
		lyricstatus = ModMgr.getLyricsMgr().getStatus();
		resume();
	}

	@Override
	public void ILyricObserver_BackgroundPic(DownloadStatus status,
			Bitmap bitmap, boolean isDefaltPic) {
	}

	@Override
	public void ILyricObserver_BackgroundPic_Changed(Bitmap bitmap, boolean add,
			boolean isDefalt) {
	}

	@Override
	public void ILyricObserver_HeadPic(DownloadStatus status, Bitmap bitmap) {
	}

	@Override
	public void ILyricObserver_Lyrics(DownloadStatus status,
			ILyrics lrcOld, ILyrics lrcNew, boolean isFinish) {
		// Only a successful download with new lyrics switches between whole-line (LRC) and percent
		// highlighting.
		if (bMustLineLyric) {// 低内存模式下，仅仅显示LRC歌词
			return;
		}
		if (status == DownloadStatus.SUCCESS) {
			if (null != lrcNew) {
				bLineLyric = lrcNew.getType() == LyricsType.LRC;
				invalidate();
			}
		}
	}

	@Override
	public void ILyricObserver_SearchList(DownloadStatus status, List list) {
	}

	/**
	 * Skips while paused or dragging, redraws once when the lyrics status changes, and otherwise
	 * redraws only when the line changed, the scroll hasn't settled, or in percent mode the
	 * percentage moved.
	 */
	public void UpdateView() {
		if (!bRunning) {
			return;
		}
		if (bDragLyric) { // 拖动中。。
			return;
		}

		if (lyricstatus != ModMgr.getLyricsMgr().getStatus()) {
			lyricstatus = ModMgr.getLyricsMgr().getStatus();
			invalidate();
			return;
		}

		if (lyricstatus != LyricsSearchStatus.SUCCESS) {
			return;
		}
		ILyrics lyc = ModMgr.getLyricsMgr().getLyrics();
		if (lyc == null) {
			return;
		}
		boolean bval = lyc.getPlayInfo(ModMgr.getPlayControl().getCurrentPosition(), lyricInfo);

		if (!bval) {
			return;
		}
		int np = lyricInfo.lineIndex;
		// 由于,拖动和点点点只在歌词滚动点歌词的时候使用.当滚动码==歌词行高度,说明没有滚动,这个时候不刷新.
		if (np != curPlayPos || scrollOffset != lineHeight
				|| (!bLineLyric && lyricInfo.percent != curPercentage)) {
			curPercentage = lyricInfo.percent;
			curPlayPos = np;
			invalidate();
		}
	}

	public boolean isDragging() {
		return bDragLyric;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Log.e("LyricView", "onDraw " + (frameCount++));
		super.onDraw(canvas);
		int width = super.getWidth();
		int height = super.getHeight();
		int wtop = 0;
		int wbottom = height - wtop;
		// Once settled the current row's top is startpos - scrollOffset, half the height, and text
		// is drawn with its baseline at the row top.
		startpos = wtop + (wbottom - wtop) / 2 + 0 + lineHeight;
		lyricPaint.setColor(Color.WHITE);
		lyricPaint.setAlpha(255);
		LyricsSearchStatus status = ModMgr.getLyricsMgr().getStatus();
		// With no current music the placeholder text is drawn whatever the lyric status.
		Music curMusic = ModMgr.getPlayControl().getCurrentMusic();
		if (curMusic == null) {
			status = LyricsSearchStatus.INITIALIZATION;
		}

		if (status == LyricsSearchStatus.SEARCHING) {
			canvas.drawText("正在搜索歌词...", width / 2, startpos, lyricPaint);
			return;
		}
		if (status == LyricsSearchStatus.INITIALIZATION
				|| status == LyricsSearchStatus.FAIL
				|| status == LyricsSearchStatus.CANCEL) {
			canvas.drawText("听音乐 用乐享", width / 2, startpos, lyricPaint);
			return;
		}

		ILyrics curLyric = ModMgr.getLyricsMgr().getLyrics();
		if (curLyric == null) {
			return;
		}
		List<String> lines = curLyric.getLines();

		int np;
		// While dragging, rows follow the drag offset and the highlight follows dragCurTime, not
		// playback.
		if (bDragLyric) { // 拖动中
			// 计算经过的行数
			rcDrawLine.set(0, (int) (startDragTopY + draglength), width,
					(int) (startDragTopY + draglength + lineHeight));
			curLyric.getPlayInfo(dragCurTime, lyricInfo);
			np = lyricInfo.lineIndex;
		} else {
			curLyric.getPlayInfo(ModMgr.getPlayControl().getCurrentPosition(), lyricInfo);
			int currentPos = lyricInfo.lineIndex;
			np = currentPos;
			// If startDragTopY is still set a drag just ended, so the rows jump to the new line
			// instead of animating from offset 0.
			if (currentPos != prePlayPos) {// 前进到新的一行
				prePlayPos = currentPos;
				if (startDragTopY == -1) {
					scrollOffset = 0;
				}
			}

			// 开始前还未到达第一句歌词
			if (currentPos == -1) {
				// Line index -1 keeps the view settled, so nothing animates before the first
				// lyric.
				scrollOffset = lineHeight;
			}
			if (startDragTopY != -1) {
				startDragTopY = -1;
			}
			if (scrollOffset < lineHeight) {
				scrollOffset += SCROLL_INCREMENT;
			} else {
				scrollOffset = lineHeight;
			}

			// 计算经过的行数
			int nLine = -prePlayPos;
			int top1 = nLine * lineHeight - scrollOffset + startpos;
			rcDrawLine.set(0, top1, width, lineHeight + top1);
		}

		int nCur = -1;
		// Rows above the view only advance the rectangle; the loop stops once a row's top is more
		// than a row below the bottom.
		for (Iterator<String> iterator = lines.iterator(); iterator.hasNext();) {
			String line = iterator.next();
			++nCur;
			if (rcDrawLine.bottom < 0) {
				rcDrawLine.offset(0, lineHeight);
				continue;
			}
			if (rcDrawLine.top - lineHeight > height) {
				break;
			}

			if (nCur == np) {
				lyricPaint.setARGB(255, 255, 205, 45);
			} else {
				lyricPaint.setColor(Color.WHITE);
			}
			// In full mode rows within two rows of the top or one row of the bottom are drawn at
			// alpha 120.
			if (bfullMode
					&& (rcDrawLine.bottom < lineHeight + lineHeight || rcDrawLine.top > height
							- lineHeight)) {
				lyricPaint.setAlpha(120);
			} else {
				lyricPaint.setAlpha(255);
			}
			curPlayPos = np;
			// 画歌词
			if (nCur == np) {
				if (bLineLyric) {
					canvas.drawText(line, (rcDrawLine.left + rcDrawLine.right)
							/ 2, rcDrawLine.top, lyricPaint);
				} else {
					// Draws the line twice with clips, highlight colour left of x and white right
					// of x; width 400, text width 200 and percent 25 give x = 100 + 50 = 150.
					curPercentage = lyricInfo.percent;
					canvas.save();
					lyricPaint.getTextBounds(line, 0, line.length(), rcText);
					int w = rcText.width();
					int x1 = w * lyricInfo.percent / 100;
					int x = (rcDrawLine.right + rcDrawLine.left - w) / 2 + x1;
					rcText.set(rcDrawLine.left, rcDrawLine.top - lineHeight,
							x, rcDrawLine.top + lineHeight);
					canvas.clipRect(rcText);
					canvas.drawText(line,
							(rcDrawLine.left + rcDrawLine.right) / 2,
							rcDrawLine.top, lyricPaint);
					canvas.restore();
					lyricPaint.setColor(Color.WHITE);
					canvas.save();
					rcText.set(x, rcDrawLine.top - lineHeight,
							rcDrawLine.right, rcDrawLine.top + lineHeight);
					canvas.clipRect(rcText);
					canvas.drawText(line,
							(rcDrawLine.left + rcDrawLine.right) / 2,
							rcDrawLine.top, lyricPaint);
					canvas.restore();
				}
			} else {

				canvas.drawText(line, (rcDrawLine.left + rcDrawLine.right) / 2,
						rcDrawLine.top, lyricPaint);
			}
			rcDrawLine.offset(0, lineHeight);
		}

		// Drawn last so the guide sits over the lyrics.
		DrawDragLine(canvas);
	}

	@Override
	public void onTimer(KwTimer timer) {
		UpdateView();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// Consuming DOWN keeps MOVE and UP coming to this listener.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!bDragLyric) {
				dragStartY = event.getY();
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// lyricstatus is refreshed by UpdateView, so dragging stays off until it reports
			// SUCCESS there.
			if (lyricstatus != LyricsSearchStatus.SUCCESS) {
				return false;
			}
			return Draging(event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Releasing a drag seeks playback to the chosen time; a release without a drag counts
			// as a click and notifies main-layout observers asynchronously.
			if (bDragLyric) {
				bDragLyric = false;
				ModMgr.getPlayControl().seekTo(dragCurTime);
				invalidate();
				return true;
			} else {
				if (onClickListener != null) {
					onClickListener.onClick(DrawLyricView.this);
				}
				MessageManager.getInstance().asyncNotify(MessageID.OBSERVER_MAINLAYOUT,
						new MessageManager.Caller() {

							@Override
							public void call() {
								((IMainLayoutObserver) ob)
										.onLyricDragChanged(isDragging());
							}
						});
			}

		} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Cancel drops the drag without seeking.
			bDragLyric = false;
			invalidate();
			return false;
		}
		return false;
	}

	/**
	 * Stops timer updates; resume restarts them.
	 */
	public void pause() {
		bRunning = false;
		timer.stop();

	}

	/**
	 * Leaves timer null, so pause and resume must not be called afterwards.
	 */
	public void release() {
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_LYRICS, this);
		MessageManager.getInstance().detachMessage(MessageID.OBSERVER_PLAYCONTROL,
				playControlObserver);
		if (timer != null) {
			timer.stop();
		}
		timer = null;
	}

	/**
	 * Restarts the timer and resyncs prePlayPos to the playing line with a settled offset, so
	 * returning doesn't animate; when DeviceUtils.TOTAL_MEM is below 460800 only whole-line
	 * highlighting is used.
	 */
	public void resume() {
		frameCount = 0;
		bRunning = true;
		timer.start(TIME_INTER);
		final long TOTAL_MEM_LEVEL = DeviceUtils.TOTAL_MEM;
		if (TOTAL_MEM_LEVEL < 460800L) {
			bMustLineLyric = true;
			bLineLyric = true;
		}
		ILyrics lyc = ModMgr.getLyricsMgr().getLyrics();
		if (lyc != null) {
			boolean bval = lyc.getPlayInfo(ModMgr.getPlayControl().getCurrentPosition(), lyricInfo);
			if (bval) {
				prePlayPos = lyricInfo.lineIndex;
				scrollOffset = lineHeight;
				if (!bMustLineLyric) {
					bLineLyric = lyc.getType() == LyricsType.LRC;
				}
			}
		}
		invalidate();
	}

	/**
	 * Redraws as soon as playback really starts instead of waiting for the next tick.
	 */
	private PlayControlObserver playControlObserver = new PlayControlObserver() {

		@Override
		public void IPlayControlObserver_RealPlay(Music music) {
			UpdateView();
		}
	};

	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * Distinct from View.OnClickListener; the setOnClickListener overload taking this type stores
	 * it, and onTouch fires it on a release without a drag.
	 */
	public static interface OnClickListener {
		public void onClick(View v);
	}
}
