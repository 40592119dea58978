/*
 * Shows an image loaded from a URL inline in a TextView. Until a result arrives, getDrawable
 * starts a Fresco fetch and returns the ImageSpan drawable, which begins as the placeholder. On
 * success, the bitmap is copied and wrapped at the size given by setSize. Reflection then puts it
 * into ImageSpan's drawable field and clears DynamicDrawableSpan's cached reference, so the next
 * getDrawable returns the new image. Resetting the text then makes the view measure and draw it.
 * draw centres the image vertically, and getSize narrows the line metrics around that centre.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.zenrevik.jx.R;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

import java.lang.reflect.Field;

public class UrlImageSpan extends ImageSpan {
    private final String url;
    final TextView textView;
    /**
     * Set only after a successful result. Until then, every getDrawable call starts another fetch.
     */
    boolean loaded;
    int width;
    int height;

    public UrlImageSpan(Context context, String resourceId, TextView textView) {
        super(context, R.drawable.imagespan_default_pic);
        this.url = resourceId;
        this.textView = textView;
    }

    /**
     * Must be called before the image arrives, because the bounds are taken from these values at
     * that moment. With the default of 0, the loaded drawable has empty bounds.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        if (b != null) {
            // Drawing a recycled bitmap makes Canvas throw, so the span draws nothing instead.
            if (b instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) b).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return;
                }
            }
            canvas.save();

            // Centres the drawable in the line. For example, top 0, bottom 60 and drawable bottom
            // 40 give transY = (60 - 40) / 2 = 10.
            int transY = top + (bottom - top - b.getBounds().bottom) / 2;

            canvas.translate(x, transY);
            try {
                b.draw(canvas);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            canvas.restore();
        }
    }

    @Override
    public Drawable getDrawable() {
        if (!loaded) {
            ImageRequest request = ImageRequest.fromUri(url);
            Fresco.getImagePipeline().fetchDecodedImage(request, null)
                    .subscribe(new BaseBitmapDataSubscriber() {

                        // Failures are ignored, and loaded stays false, so the next getDrawable
                        // tries again.
                        @Override
                        protected void onFailureImpl(DataSource arg0) {

                        }

                        @Override
                        protected void onNewResultImpl(Bitmap bitmap) {
                            try {
                                if (textView == null || bitmap == null
                                        || bitmap.isRecycled()) {
                                    return;
                                }
                                // Bitmap.copy needs a non-null config, and getConfig can return
                                // null, so ARGB_8888 is used as the fallback.
                                Config config = bitmap.getConfig();
                                if (config == null) {
                                    config = Config.ARGB_8888;
                                }
                                // Keeps a separate copy of the bitmap the pipeline delivered.
                                Bitmap result = bitmap.copy(config, bitmap.isMutable());
                                Resources resources = textView.getContext().getResources();
                                BitmapDrawable result2 = new BitmapDrawable(resources, result);
                                result2.setBounds(0, 0, width, height);
                                // Swap in the loaded bitmap and drop the cached placeholder reference
                                Field field = ImageSpan.class.getDeclaredField("mDrawable");
                                field.setAccessible(true);
                                field.set(UrlImageSpan.this, result2);
                                field = DynamicDrawableSpan.class.getDeclaredField("mDrawableRef");

                                field.setAccessible(true);
                                field.set(UrlImageSpan.this, null);
                                // Setting the same text again makes the TextView measure and lay
                                // out its spans again so the new bounds take effect. This is done
                                // only on the first result.
                                if (!loaded) {
                                    textView.setText(textView.getText());
                                }
                                loaded = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
        return super.getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            FontMetricsInt _fm = paint.getFontMetricsInt();
            int fontHeight = _fm.bottom - _fm.top;
            int drHeight = rect.bottom - rect.top;

            // For a drawable 40 high and a font 20 high, top = 20 - 5 = 15 and bottom = 20 + 5 =
            // 25. The line then spans ascent -25 to descent 15, about the drawable's height.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The span's width is the drawable's right bound.
        return rect.right;
    }
}
