/*
 * A SeekBar whose progress is read as milliseconds and which, while the user drags the thumb,
 * draws the position as mm:ss above it. The constructor installs its own OnSeekBarChangeListener
 * on the parent class; that listener sets the tracking flag, redraws, and forwards each event to
 * the OnSeekChangeListener given through setOnSeekChangeListener. onDraw reads the flag to decide
 * whether to draw the label, and forUpdateSkin recolours the progress, the label and the thumb.
 */
package cn.zenrevik.mod.seekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * A SeekBar over a play position in milliseconds that, while dragged, shows the position as
 * "mm:ss" above the thumb. Its colours and thumb follow the skin (forUpdateSkin).
 */
public class IndicatorSeekBar extends SeekBar {
    private OnSeekChangeListener listener;
    /**
     * One SeekParams is reused for every change, so a listener that keeps the object sees its
     * values overwritten by the next change.
     */
    private final SeekParams seekParams = new SeekParams(this);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * True only between the start and the end of a touch drag; onDraw draws the label only then.
     */
    private boolean tracking = false;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        indicatorPaint.setColor(Color.WHITE);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        // Calling setOnSeekBarChangeListener on this view later would replace this listener, which
        // stops both the label and the forwarding to the OnSeekChangeListener.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    seekParams.progress = progress;
                    // Progress 30000 of max 120000 gives 0.25; a max of 0 gives 0 instead of a
                    // division by zero.
                    seekParams.progressFloat = getMax() > 0 ? (float) progress / getMax() : 0;
                    seekParams.fromUser = fromUser;
                    listener.onSeeking(seekParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
                // invalidate makes onDraw run again so the label appears at once; the same call on
                // stop removes it.
                invalidate();
                if (listener != null) {
                    listener.onStartTrackingTouch(IndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(IndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Applies the skin: progress colour, indicator text colour and thumb.
     */
    public void forUpdateSkin(int progressColor, int indicatorTextColor, Drawable thumb) {
        setProgressTintList(ColorStateList.valueOf(progressColor));
        // Secondary progress keeps the colour's RGB with alpha 0x66: 0xFFFF0000 gives 0x66FF0000.
        setSecondaryProgressTintList(ColorStateList.valueOf((progressColor & 0x00ffffff) | 0x66000000));
        indicatorPaint.setColor(indicatorTextColor);
        if (thumb != null) {
            setThumb(thumb);
        }
        invalidate();
    }

    private static String formatTime(int ms) {
        // Negative values count as 0; 75500 ms gives 75 s and "01:15". Minutes don't wrap into
        // hours, so 3600000 ms gives "60:00".
        int s = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tracking || getMax() <= 0) {
            return;
        }
        String text = formatTime(getProgress());
        indicatorPaint.getTextBounds(text, 0, text.length(), textBounds);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // The thumb's spot along the track: width 400 with 20 padding on each side and progress at
        // half of max gives 20 + 360 * 0.5 = 200.
        float x = getPaddingLeft() + available * (float) getProgress() / getMax();
        float half = textBounds.width() / 2f;
        // The text is drawn centred on x, so x is kept at least half the text width from each edge
        // to keep the label inside the view.
        x = Math.max(half, Math.min(getWidth() - half, x));
        // above the track, inside the view's top padding when there is room
        float y = Math.max(textBounds.height(), getPaddingTop() - 2);
        // y is the text baseline, and it is at least the text height so the top of the glyphs
        // isn't cut off at the view's top edge.
        canvas.drawText(text, x, y, indicatorPaint);
    }
}
