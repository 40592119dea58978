package cn.zenrevik.mod.palette;

import android.support.annotation.Nullable;
import android.support.v7.graphics.Palette;

/**
 * Told the palette of a loaded image; not called when no palette could be made.
 */
public interface BitmapPalette$CallBack {
    void onPaletteLoaded(@Nullable Palette palette);
}
