/*
 * Tints drawables and views with one solid color through a ColorMatrix filter that throws away the
 * source RGB and keeps only the source alpha, scaled by the color's own alpha. The highlight
 * variants look up R.color.text_color_highlight through SkinMgr, so the tint follows the active
 * skin. One lazily created instance reuses a single ColorMatrix, and each call wraps it in a new
 * ColorMatrixColorFilter.
 */
package cn.zenrevik.mod.skin;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

/**
 * 用于处理高亮主题色工具类
 */
public class SkinHighColorUtil {

    /**
     * Shared scratch matrix, created on first use and overwritten on every createColorFilter call.
     */
    private ColorMatrix colorMatrix;

    private static SkinHighColorUtil instance = null;

    private SkinHighColorUtil() {
    }

    /**
     * The RGB rows zero every input channel and use the target color's channels as constant
     * offsets, while the alpha row multiplies the source alpha by clr's alpha divided by 255. For
     * example, 0x80FF0000 turns every pixel pure red with about half its original opacity, and
     * fully transparent pixels stay transparent.
     */
    private ColorMatrixColorFilter createColorFilter(int clr) {
        if (colorMatrix == null) {
            colorMatrix = new ColorMatrix();
        }
        float alpha = Color.alpha(clr) / 255f;
        colorMatrix.set(new float[]{
                0, 0, 0, 0, Color.red(clr),
                0, 0, 0, 0, Color.green(clr),
                0, 0, 0, 0, Color.blue(clr),
                0, 0, 0, alpha, 0});
        return new ColorMatrixColorFilter(colorMatrix);
    }

    public static SkinHighColorUtil getInstance() {
        if (instance == null) {
            synchronized (SkinHighColorUtil.class) {
                if (instance == null) {
                    instance = new SkinHighColorUtil();
                }
            }

        }
        return instance;
    }

    public void applyHighlightFilter(Drawable drawable) {
        applyColorFilter(drawable, SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight));
    }

    public void applyColorFilter(Drawable drawable, int color) {
        if (null != drawable) {
            drawable.setColorFilter(createColorFilter(color));
        }
    }

    /**
     * The color is looked up once per call. An ImageView gets both its image and its background
     * tinted, a TextView only its background, and any other view is left unchanged.
     */
    public void applyHighlightToView(View view) {
        if (null == view) {
            return;
        }
        int clrHighlight = SkinMgr.getInstance().getSkinColor(R.color.text_color_highlight);
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(createColorFilter(clrHighlight));
            applyColorFilter(view.getBackground(), clrHighlight);
        } else if (view instanceof TextView) {
            applyColorFilter(view.getBackground(), clrHighlight);
        }
    }

}
