/*
 * Turns a bitmap into an Android Palette and shares the result between requests through a static
 * cache keyed by image url. A subclass sets url, profile, crossfade and the target lists, then
 * calls start. A cached palette is applied at once on the calling thread; otherwise the palette is
 * generated asynchronously, stored under the url and then applied. apply picks the profile's
 * swatch and paints its RGB into each target view's background. It then hands the palette to every
 * callback, even when the swatch is missing.
 */
package cn.zenrevik.mod.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v4.util.LruCache;
import android.support.v7.graphics.Palette;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes a Palette from a bitmap (kept per image url) and paints the chosen swatch's colour into
 * the target views' backgrounds, then tells the callbacks.
 */
public abstract class BitmapPalette {
    public static final int VIBRANT = 0;
    public static final int VIBRANT_DARK = 1;
    public static final int VIBRANT_LIGHT = 2;
    public static final int MUTED = 3;
    public static final int MUTED_DARK = 4;
    public static final int MUTED_LIGHT = 5;

    /**
     * Holds at most 40 palettes, counted by entry since no size function is given; the least
     * recently used url is evicted first.
     */
    private static final LruCache<String, Palette> CACHE = new LruCache<String, Palette>(40);

    protected String url;
    protected int profile = VIBRANT;
    /**
     * When true, backgrounds fade from the old drawable to the new colour over crossfadeSpeed
     * milliseconds instead of switching at once.
     */
    protected boolean crossfade = false;
    protected int crossfadeSpeed = 300;
    protected final List<View> backgroundTargets = new ArrayList<View>();
    protected final List<BitmapPalette$CallBack> callbacks = new ArrayList<BitmapPalette$CallBack>();

    /**
     * The swatch of the profile, or null when the image has none.
     */
    public static Palette.Swatch getSwatch(Palette palette, int profile) {
        if (palette == null) {
            return null;
        }
        // Any value outside VIBRANT_DARK..MUTED_LIGHT, e.g. 6 or -1, falls through to the vibrant
        // swatch.
        switch (profile) {
            case VIBRANT_DARK:
                return palette.getDarkVibrantSwatch();
            case VIBRANT_LIGHT:
                return palette.getLightVibrantSwatch();
            case MUTED:
                return palette.getMutedSwatch();
            case MUTED_DARK:
                return palette.getDarkMutedSwatch();
            case MUTED_LIGHT:
                return palette.getLightMutedSwatch();
            case VIBRANT:
            default:
                return palette.getVibrantSwatch();
        }
    }

    protected void start(Bitmap bitmap) {
        Palette cached = url == null ? null : CACHE.get(url);
        if (cached != null) {
            apply(cached);
            return;
        }
        if (bitmap == null || bitmap.isRecycled()) {
            // nothing to take colours from: the views and callbacks are left as they are
            return;
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                // A null result is neither cached nor applied, so views and callbacks stay as they
                // are.
                if (palette == null) {
                    return;
                }
                // Without a url the palette is applied but not cached, so every later load
                // generates it again.
                if (url != null) {
                    CACHE.put(url, palette);
                }
                apply(palette);
            }
        });
    }

    protected void apply(Palette palette) {
        Palette.Swatch swatch = getSwatch(palette, profile);
        if (swatch != null) {
            for (View v : backgroundTargets) {
                setBackgroundColor(v, swatch.getRgb());
            }
        }
        for (BitmapPalette$CallBack cb : callbacks) {
            cb.onPaletteLoaded(palette);
        }
    }

    private void setBackgroundColor(View view, int color) {
        if (!crossfade) {
            view.setBackgroundColor(color);
            return;
        }
        Drawable old = view.getBackground();
        // A view with no background fades in from transparent, since the TransitionDrawable needs
        // two layers.
        if (old == null) {
            old = new ColorDrawable(0);
        }
        TransitionDrawable td = new TransitionDrawable(new Drawable[]{old, new ColorDrawable(color)});
        view.setBackground(td);
        td.startTransition(crossfadeSpeed);
    }
}
