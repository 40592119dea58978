package cn.zenrevik.base.image;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 图片加载和界面显示用到的小工具
 */
public final class Utils {
    // 背景图缩小的倍数，缩小后再放大显示即得模糊效果
    private static final int BACKGROUND_SCALE = 16;
    // 背景图上叠加的半透明黑色
    private static final int BACKGROUND_DIM = 0x66000000;

    private Utils() {
    }

    /**
     * API 11 and up manage bitmap memory themselves, so no recycling drawable is needed.
     */
    public static boolean isHighApiLevel() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The view's width, or the screen width while the view has no size yet.
     */
    public static int getTargetWidth(ImageViewAware aware, ImageDisplayOptions options) {
        int width = aware == null ? 0 : aware.getWidth();
        return width > 0 ? width : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getTargetHeight(ImageViewAware aware, ImageDisplayOptions options) {
        int height = aware == null ? 0 : aware.getHeight();
        return height > 0 ? height : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * The memory-cache key: the url and the decoded size, since one url is decoded once per
     * size, e.g. "http://a/b.jpg_200x200".
     */
    public static String generateKey(String url, ImageViewAware aware, ImageDisplayOptions options) {
        return url + "_" + getTargetWidth(aware, options) + "x" + getTargetHeight(aware, options);
    }

    public static void setVisible(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void setInvisible(View view) {
        setVisibility(view, View.INVISIBLE);
    }

    public static void setGone(View view) {
        setVisibility(view, View.GONE);
    }

    private static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * -1 removes the background.
     */
    public static void setBackgroundRes(View view, int resId) {
        if (view == null) {
            return;
        }
        if (resId == -1) {
            view.setBackground(null);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Puts the drawable under the text (the tab indicator line); -1 removes it.
     */
    public static void setDrawable(TextView view, int resId) {
        if (view == null) {
            return;
        }
        if (resId == -1) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, resId);
        }
    }

    /**
     * Makes a SeekBar a page scroll indicator: range 0..100, starting at 0, ignoring touches.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setupScrollBar(SeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        seekBar.setMax(100);
        seekBar.setProgress(0);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Clips the item background to rounded corners (a tenth of its shorter side).
     */
    public static void styleBackground(View view) {
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int radius = Math.min(v.getWidth(), v.getHeight()) / 10;
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * A small dimmed copy of the picture for a full-screen background; shown scaled up it looks
     * blurred. Null for a missing or recycled bitmap.
     */
    public static Bitmap toBackgroundBitmap(Bitmap source) {
        if (BitmapUtils.isEmpty(source)) {
            return null;
        }
        int width = Math.max(1, source.getWidth() / BACKGROUND_SCALE);
        int height = Math.max(1, source.getHeight() / BACKGROUND_SCALE);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = small.isMutable() ? small : small.copy(Bitmap.Config.ARGB_8888, true);
        if (result == null) {
            return small;
        }
        new Canvas(result).drawColor(BACKGROUND_DIM);
        return result;
    }

    /**
     * Null for an empty url, which GlideUrl does not accept.
     */
    public static GlideUrl toGlideUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new GlideUrl(url);
    }
}
