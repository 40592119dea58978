/*
 * Checks GlidePalette, the Glide listener that takes a palette from a loaded bitmap, paints a
 * view's background with the chosen swatch and tells registered callbacks. Tests call
 * onResourceReady directly with solid-colour bitmaps and wait for the palette to be delivered.
 * They then read the callback list and the view background. A second load of the same URL reuses
 * the palette kept for it.
 */
package cn.zenrevik.mod.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.graphics.Palette;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlidePaletteTest {
    /**
     * Palettes the callback received, in order; the tests count them to know a load has finished.
     */
    private final List<Palette> told = new ArrayList<>();
    private final BitmapPalette$CallBack callBack = new BitmapPalette$CallBack() {
        @Override
        public void onPaletteLoaded(Palette palette) {
            told.add(palette);
        }
    };

    /**
     * A 60x60 bitmap of one colour, which a vivid colour turns into a vibrant swatch.
     */
    private static BitmapDrawable cover(int color) {
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }

    /**
     * Alternates a real 100 ms sleep with advancing the main looper by 100 ms, so work finished
     * off the main thread and posted back can land. It stops once count palettes have arrived or
     * after 50 rounds, about 5 s.
     */
    private void waitForPalette(int count) throws InterruptedException {
        for (int i = 0; i < 50 && told.size() < count; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void theCoverColourPaintsTheBackgroundAndIsKeptPerUrl() throws Exception {
        View background = new View(RuntimeEnvironment.getApplication());
        GlidePalette palette = GlidePalette.with("http://img.music.example/red.png").use(BitmapPalette.VIBRANT)
                .intoBackground(background).crossfade(false).intoCallBack(callBack);

        // the listener never consumes the load, so Glide still sets the image
        assertEquals(false, palette.onResourceReady(cover(0xffe02020), null, null, null, true));
        waitForPalette(1);
        assertEquals(1, told.size());
        // The vibrant swatch of the red cover is the colour the background must now hold.
        int rgb = told.get(0).getVibrantSwatch().getRgb();
        assertEquals(rgb, ((ColorDrawable) background.getBackground()).getColor());

        // the same url again is answered at once from the kept palette
        View other = new View(RuntimeEnvironment.getApplication());
        // A blue bitmap under the same URL still gets the red swatch, because the palette is
        // looked up by URL, and no wait is needed.
        GlidePalette.with("http://img.music.example/red.png").use(BitmapPalette.VIBRANT).intoBackground(other)
                .intoCallBack(callBack).onResourceReady(cover(Color.BLUE), null, null, null, true);
        assertEquals(2, told.size());
        assertSame(told.get(0), told.get(1));
        assertEquals(rgb, ((ColorDrawable) other.getBackground()).getColor());
    }

    @Test
    public void withoutASwatchOrABitmapTheBackgroundStays() throws Exception {
        View background = new View(RuntimeEnvironment.getApplication());
        GlidePalette.with("http://img.music.example/grey.png").use(BitmapPalette.VIBRANT)
                .intoBackground(background).intoCallBack(callBack)
                .onResourceReady(cover(Color.GRAY), null, null, null, true);
        waitForPalette(1);
        assertEquals(1, told.size());
        // A flat grey has no vibrant swatch. The callback still gets the palette, but the
        // background is left unset.
        assertNull(told.get(0).getVibrantSwatch());
        assertNull(background.getBackground());

        // not a bitmap: no palette, and the callbacks are not told a null one
        GlidePalette.with("http://img.music.example/none.png").intoBackground(background).intoCallBack(callBack)
                .onResourceReady(new ColorDrawable(Color.RED), null, null, null, true);
        // Waits for a second palette that must never come, so this runs the full wait before
        // checking that only one was delivered.
        waitForPalette(2);
        assertEquals(1, told.size());
        assertNull(background.getBackground());
    }
}
