/*
 * Stand-in for appcompat-v7's ContextThemeWrapper, which is not in the build. Glide's
 * DrawableDecoderCompat names it, so without it the class can't load and every placeholder or
 * error drawable fails; with it Glide finds appcompat's resources missing and uses the platform's.
 */
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        getTheme().setTo(theme);
    }
}
