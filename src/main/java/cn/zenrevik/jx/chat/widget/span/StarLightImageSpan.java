/*
 * Shows an animated star-light icon inside chat text. The constructor sets a placeholder, records
 * the size, text view and chat row, and builds frames. The first frame is the base image, and each
 * later frame is one overlay icon drawn on a copy of the base. Once all frames exist, a runnable
 * posted to the handler advances frameIndex and invalidates the text view. The redraw then asks
 * getDrawable for the current frame. The loop stops and drops the frames when the chat row is
 * gone, detached from its parent, or no longer has isGifPlay set.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.TextView;

import cn.zenrevik.jx.R;
import cn.zenrevik.jx.chat.widget.chatrow.ChatRow;

import java.util.ArrayList;

public class StarLightImageSpan extends RichLevelImageSpan {
    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the span, and frame steps run there.
     */
    Handler handler = new MyHandler();
    // Steps through the frames, holding longer on the first, second and last ones
    private Runnable frameRunner = new Runnable() {

        @Override
        public void run() {
            // Any of these conditions ends the animation for good, because release removes the
            // runnable and nulls the handler and frames.
            if (chatRow == null || !chatRow.isGifPlay || drawables == null
                    || chatRow.getParent() == null) {
                release();
                return;
            }
            // With type 6 there are 13 frames (base plus 12 icons), so the index runs 1, 2, …, 12,
            // 0, 1 and wraps through the modulo.
            frameIndex = (frameIndex + 1) % drawables.size();
            // The invalidate makes the TextView redraw, and that redraw pulls the new frame
            // through getDrawable.
            textView.invalidate();
            if (frameIndex == drawables.size() - 1 || frameIndex == 1) {
                handler.postDelayed(this, 400);
            } else if (frameIndex == 0) {
                handler.postDelayed(this, 800);
            } else {
                handler.postDelayed(this, 40);
            }
        }
    };
    /**
     * Icons for type 6. Each one is laid over the base image to make one frame.
     */
    private int[] starLightIcons = new int[]
            {
                    R.drawable.kwjx_star_light_icon_1, R.drawable.kwjx_star_light_icon_2,
                    R.drawable.kwjx_star_light_icon_3, R.drawable.kwjx_star_light_icon_4,
                    R.drawable.kwjx_star_light_icon_5, R.drawable.kwjx_star_light_icon_6,
                    R.drawable.kwjx_star_light_icon_7, R.drawable.kwjx_star_light_icon_8,
                    R.drawable.kwjx_star_light_icon_9, R.drawable.kwjx_star_light_icon_10,
                    R.drawable.kwjx_star_light_icon_11, R.drawable.kwjx_star_light_icon_12,
            };
    private int[] starLight2Icons = new int[]//星光灯2
            {
                    R.drawable.kwjx_star_light2_icon_1, R.drawable.kwjx_star_light2_icon_2,
                    R.drawable.kwjx_star_light2_icon_3, R.drawable.kwjx_star_light2_icon_4,
                    R.drawable.kwjx_star_light2_icon_5, R.drawable.kwjx_star_light2_icon_6,
                    R.drawable.kwjx_star_light2_icon_7, R.drawable.kwjx_star_light2_icon_8,
                    R.drawable.kwjx_star_light2_icon_9, R.drawable.kwjx_star_light2_icon_10,
            };

    private int[] starLight3Icons = new int[]//星光灯3
            {
                    R.drawable.kwjx_star_light3_icon_1, R.drawable.kwjx_star_light3_icon_2,
                    R.drawable.kwjx_star_light3_icon_3, R.drawable.kwjx_star_light3_icon_4,
                    R.drawable.kwjx_star_light3_icon_5, R.drawable.kwjx_star_light3_icon_6,
                    R.drawable.kwjx_star_light3_icon_7, R.drawable.kwjx_star_light3_icon_8,
                    R.drawable.kwjx_star_light3_icon_9, R.drawable.kwjx_star_light3_icon_10,
            };

    /**
     * Holds the base drawable at index 0, followed by one combined frame per icon. It stays null
     * until loading succeeds and is null again after release.
     */
    ArrayList drawables;
    TextView textView;
    int frameIndex = 0;
    private int width;
    private int height;
    ChatRow chatRow;

    public StarLightImageSpan(Context context, int resourceId, int type,
                              TextView view, int width, int height, ChatRow chatRow) {
        // getDrawable returns this placeholder while no frames exist, including after release.
        super(context, R.drawable.imagespan_default_pic);
        // These fields must be set before loadFrames runs, because it reads width and height and
        // immediately posts the runnable that uses textView and chatRow.
        this.textView = view;
        this.width = width;
        this.height = height;
        this.chatRow = chatRow;
        // Type 6 picks the 12-icon set, 7 picks the second set, and any other value picks the
        // third set.
        if (type == 6) {
            loadFrames(context, resourceId, starLightIcons);
        } else if (type == 7) {
            loadFrames(context, resourceId, starLight2Icons);
        } else {
            loadFrames(context, resourceId, starLight3Icons);
        }
    }

    /**
     * Draws the base bitmap and then the overlay, both at the top-left, into a new ARGB_8888
     * bitmap of the span's width and height. Anything beyond that size is clipped. It returns null
     * when the base is null.
     */
    private Bitmap combineBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        Bitmap bmOverlay = null;
        if (bitmap1 != null) {
            bmOverlay = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(bitmap2, 0, 0, null);
            canvas.save();
            canvas.restore();
        }
        return bmOverlay;
    }

    /**
     * Every resource must be a BitmapDrawable because of the casts. Any exception is printed and
     * leads to dispose, so drawables ends up null and the placeholder is shown.
     */
    private void loadFrames(Context context, int resourceId, int[] starLightIcons) {
        if (context == null) {
            return;
        }
        try {
            Resources res = context.getResources();
            Drawable drawable = res.getDrawable(resourceId);
            drawable.setBounds(0, 0, width,
                    height);
            Bitmap bitmap1 = ((BitmapDrawable) drawable).getBitmap();
            drawables = new ArrayList();
            drawables.add(drawable);
            for (int i = 0; i < starLightIcons.length; i++) {
                drawable = res.getDrawable(starLightIcons[i]);
                drawable.setBounds(0, 0, width,
                        height);
                Bitmap bitmap2 = ((BitmapDrawable) drawable).getBitmap();
                Bitmap bitmap = combineBitmaps(bitmap1, bitmap2);
                Drawable combinedBitmap = new BitmapDrawable(bitmap);
                combinedBitmap.setBounds(0, 0, width, height);
                drawables.add(combinedBitmap);
            }
            // The animation starts only after every frame has been added, so the runnable's modulo
            // sees the final list size.
            handler.post(frameRunner);
        } catch (Exception e) {
            e.printStackTrace();
            dispose();
        }
    }

    /**
     * The raw list needs a cast. frameIndex always stays below the list size because the runnable
     * wraps it.
     */
    @Override
    public Drawable getDrawable() {
        if (drawables != null)
            return (Drawable) drawables.get(frameIndex);
        else
            return super.getDrawable();
    }

    /**
     * Removes pending frame steps before dropping the handler. Because the handler is then null,
     * later calls skip this block.
     */
    final void release() {
        if (handler != null && frameRunner != null) {
            handler.removeCallbacks(frameRunner);
            handler = null;
            frameRunner = null;
        }
        if (drawables != null) {
            drawables.clear();
            drawables = null;
        }

        if (chatRow != null) {
            chatRow = null;
        }
    }

    /**
     * Public entry to release, also used when frame loading fails.
     */
    public void dispose() {
        release();
    }

    /**
     * Adds nothing to Handler.
     */
    static class MyHandler extends Handler {

    }
}
