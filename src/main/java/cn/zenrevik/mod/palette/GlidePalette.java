/*
 * Adapts BitmapPalette to a Glide load. The static with factory records the image url, and the
 * chained setters fill in the profile, crossfade flag, target views and callbacks. onResourceReady
 * then feeds the loaded frame into start. The setters must run before the resource arrives,
 * because start reads the fields at that moment.
 */
package cn.zenrevik.mod.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener that colours views after the cover they show, e.g.
 * {@code Glide.with(c).load(url).listener(GlidePalette.with(url).use(0).intoBackground(v)).into(iv)}.
 * It never consumes the load, so Glide still sets the image.
 */
public class GlidePalette extends BitmapPalette implements RequestListener<Drawable> {

    protected GlidePalette() {
    }

    public static GlidePalette with(String url) {
        GlidePalette p = new GlidePalette();
        p.url = url;
        return p;
    }

    /**
     * Which swatch to use, one of BitmapPalette.VIBRANT ... MUTED_LIGHT.
     */
    public GlidePalette use(int profile) {
        this.profile = profile;
        return this;
    }

    /**
     * Null views are ignored; a view added twice is painted twice.
     */
    public GlidePalette intoBackground(View view) {
        if (view != null) {
            backgroundTargets.add(view);
        }
        return this;
    }

    public GlidePalette crossfade(boolean crossfade) {
        this.crossfade = crossfade;
        return this;
    }

    public GlidePalette intoCallBack(BitmapPalette$CallBack callBack) {
        if (callBack != null) {
            callbacks.add(callBack);
        }
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide handle the failure as usual; no palette or callback follows
        // it.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // Drawables other than a bitmap or GIF leave bitmap null, yet start still applies a
        // palette already cached for the url; only generation is skipped.
        Bitmap bitmap = null;
        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else if (resource instanceof GifDrawable) {
            bitmap = ((GifDrawable) resource).getFirstFrame();
        }
        start(bitmap);
        return false;
    }
}
