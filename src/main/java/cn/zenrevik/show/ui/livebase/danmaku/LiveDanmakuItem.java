/*
 * Builds and draws one scrolling comment bubble: a round avatar on the left, with a small title
 * line and a larger content line beside it, on a translucent rounded background. The constructor
 * loads the avatar from the default icon, Fresco's cache or an asynchronous fetch, sets the
 * offset, then lays out both text lines with one shared TextPaint. Each draw call paints the
 * bubble at the current position and then moves it left by baseSpeed times speedScale pixels, so
 * the caller's frame loop drives the scrolling. isOutOfScreen and willOverlap let that loop drop
 * old items and space new ones.
 */
package cn.zenrevik.show.ui.livebase.danmaku;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.net.Uri;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.jx.base.utils.EmoticonParser;
import cn.zenrevik.kwmusiccas.R;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class LiveDanmakuItem implements ILiveDanmakuItem {
    private Context context;
    /**
     * xPos is the left edge of the text, not of the bubble; the avatar area, iconSpace wide, is
     * drawn to its left.
     */
    private int xPos, yPos;
    private CharSequence title;
    private CharSequence content;
    private String avatarUrl;
    /**
     * Pixels moved per draw call before speedScale is applied; shared by every item.
     */
    private static int baseSpeed = 3;

    private float padding;
    private float iconSpace;
    private float cornerRadius;
    private float speedScale;

    private Paint borderPaint;
    private TextPaint textPaint;

    private int lineHeight;
    private int offsetPx;
    private int maxWidth;
    private int screenWidth;
    private int topTextSize;
    private int bottomTextSize;
    private int topTextColor;
    private int bottomTextColor;
    private int backgroundColor;

    private StaticLayout topLayout;
    private StaticLayout bottomLayout;
    /**
     * Stays null until an asynchronous fetch completes; draw skips the avatar meanwhile.
     */
    Bitmap avatar;

    public LiveDanmakuItem(Context context, CharSequence title,
                           CharSequence content, String url, int xPos) {
        // Defaults: yPos 0, id 0, offset 0 (which setOffsetDp turns into 12 dp) and normal speed.
        this(context, title, content, url, xPos, 0, 0,0, 1.0f);
    }

    public LiveDanmakuItem(Context context, CharSequence title,
                           CharSequence content, String url, int xPos, int yPos, int id, int offsetDp, float speedScale) {
        this.context = context;
        this.content = content;
        this.title = title;
        this.xPos = xPos;
        this.yPos = yPos;
        this.avatarUrl = url;
        loadAvatar();
        setExtraSpace(id);
        setOffsetDp(offsetDp);
        this.speedScale = speedScale;
        // initLayout runs last; it reads the context and adds iconSpace to the xPos set above.
        initLayout();
    }

    public void setExtraSpace(int id) {

    }
    public static float dpToPx(float dp) {
        return (DeviceUtils.DENSITY * dp);
    }

    private static int dipToPx(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 px, and adding 0.5 before the
        // cast gives 5.
        return (int) (dpValue * dm.density + 0.5f);
    }

    private static int measureLineHeight(TextPaint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // top is negative, so descent - top spans from the highest glyph top to the descent; with
        // top -11.2 and descent 2.9 that is 14.1, ceiled to 15, plus 2 gives 17.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    private Bitmap toCircle(Bitmap bitmap) {
        Bitmap output = null;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The shorter side becomes the square's edge, so a non-square bitmap is cropped to its
            // top-left square.
            if (width > height) {
                width = height;
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawCircle(width / 2, width / 2, width / 2, paint);

            // SRC_IN keeps the bitmap's pixels only where the circle was already drawn, giving a
            // round avatar with transparent corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        } catch (Exception others) {
            others.printStackTrace();
        }
        return output;
    }

    private void loadAvatar() {
        try {
            // With no URL the bundled default icon is used at once, without the circle crop.
            if (!StringUtils.isNotEmpty(avatarUrl)) {
                avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_user_icon);
                return;
            }
            // A synchronous cache check comes first; only a miss starts the asynchronous fetch
            // below.
            Bitmap bitmap = loadCachedBitmap(avatarUrl);
            if (bitmap == null) {
                final ImageRequest imageRequest = ImageRequest.fromUri(avatarUrl);
                DataSource<CloseableReference<CloseableImage>> dataSource =
                        Fresco.getImagePipeline()
                                .fetchDecodedImage(imageRequest, null);
                // Results arrive on the UI thread; the bitmap handed to onNewResultImpl is only
                // valid during the callback, so toCircle draws it into a new bitmap owned by this
                // item.
                dataSource.subscribe(new BaseBitmapDataSubscriber() {

                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        avatar = toCircle(bitmap);
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                        // context is null after release, so a failure that arrives late leaves
                        // avatar untouched instead of decoding the default icon.
                        if (context == null) {
                            return;
                        }
                        avatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.def_user_icon);
                    }
                }, UiThreadImmediateExecutorService.getInstance());

            } else {
                avatar = toCircle(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout() {
        screenWidth = DeviceUtils.WIDTH;

        Resources resources = context.getResources();
        topTextColor = resources.getColor(R.color.kw_common_cl_white_alpha_75);
        bottomTextColor = 0xFFFFFFFF;
        backgroundColor = resources.getColor(R.color.kw_common_cl_black_alpha_30);
        topTextSize = ScreenUtility.sp2px(10);
        bottomTextSize = ScreenUtility.sp2px(12);


        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        // One TextPaint serves both lines and the background fill, so its colour and size are set
        // here for the title and set again in draw.
        textPaint.setColor(topTextColor);
        textPaint.setTextSize(topTextSize);
        lineHeight = measureLineHeight(textPaint);

        // Emoticon spans are sized by the title's line height, which is measured at the smaller
        // top text size.
        content = EmoticonParser.getInstance().
                buildEmoticonSpans(content, context, lineHeight);

        // The width is the truncated single-line desired width plus 1, so StaticLayout keeps the
        // title on one line even when the measured width has a fraction.
        topLayout = new StaticLayout(title, textPaint,
                (int) Layout.getDesiredWidth(title, 0, title.length(), textPaint) + 1,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        textPaint.setAntiAlias(true);
        textPaint.setColor(bottomTextColor);
        textPaint.setTextSize(bottomTextSize);

        bottomLayout = new StaticLayout(content, textPaint,
                (int) Layout.getDesiredWidth(content, 0, content.length(), textPaint) + 1,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // maxWidth, the wider of the two lines, is the text width used by the background, the
        // off-screen test and getWidth.
        maxWidth = topLayout.getWidth() > bottomLayout.getWidth()
                ? topLayout.getWidth() : bottomLayout.getWidth();

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setFilterBitmap(true);
        borderPaint.setDither(true);

        borderPaint.setColor(context.getResources().getColor(R.color.kw_common_cl_black_alpha_40));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);

        cornerRadius = dpToPx(16);
        padding = dpToPx(3);
        // Avatar column: a square of side 2 × lineHeight + 2 × padding plus one padding gap; with
        // lineHeight 17 and padding 9 that is 34 + 27 = 61 px.
        iconSpace = 2 * lineHeight + 3 * padding;
        // Shifts the given x right so the avatar, drawn at -iconSpace, starts at the position
        // passed in; the float sum is truncated back to int.
        xPos += iconSpace;
    }

    public Bitmap loadCachedBitmap(String imageUrl) {
        if (!StringUtils.isNotEmpty(imageUrl)) {
            return null;
        }

        Bitmap bitmap = null;
        Uri uri = Uri.parse(imageUrl);
        ImagePipeline pipeline = Fresco.getImagePipeline();
        // The lookups below do not wait: getResult returns whatever is ready at once and null when
        // nothing is, so this method does not block.
        if (pipeline != null) {
            final ImageRequest request = ImageRequest.fromUri(uri);
            DataSource<CloseableReference<CloseableImage>> source =
                    pipeline.fetchImageFromBitmapCache(request, null);
            CloseableReference<CloseableImage> ref =
                    source.getResult();
            try {
                if (ref == null) {
                    DataSource<CloseableReference<CloseableImage>> decoded =
                            pipeline.fetchDecodedImage(request, null);
                    try {
                        ref = decoded.getResult();
                    } finally {
                        decoded.close();
                    }
                }
                if (ref == null) {
                    return null;
                }
                try {
                    bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                } finally {
                    ref.close();
                }
            } finally {
                source.close();
            }
        }
        return bitmap;
    }

    public void setOffsetDp(int offsetDp) {
        // Zero or negative offsets fall back to 12 dp.
        if (offsetDp > 0) {
            offsetPx = dipToPx(context, offsetDp);
        } else {
            offsetPx = dipToPx(context, 12);
        }
    }

    @Override
    public void setPosition(int xPos, int yPos) {
        // As in initLayout, the stored x is shifted right by iconSpace so that xPos is the text's
        // left edge.
        this.xPos = (int) iconSpace + xPos;
        this.yPos = yPos;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Coordinates below are relative to the title's top-left; the avatar and background extend
        // left by iconSpace and up by padding.
        canvas.translate(xPos, yPos);
        {
            textPaint.setColor(backgroundColor);
            // The background covers both text lines plus padding, and reaches 6 paddings past the
            // right end of the wider line.
            canvas.drawRoundRect(
                    new RectF(-iconSpace, -padding, maxWidth + 6 * padding,
                            2 * lineHeight + padding), cornerRadius, cornerRadius, textPaint);

            if (avatar != null) {

                // The avatar fills the square from -iconSpace to -padding across and from -padding
                // to 2 × lineHeight + padding down; both sides are 2 × lineHeight + 2 × padding
                // long.
                canvas.drawBitmap(
                        avatar,
                        null,
                        new RectF(-iconSpace, -padding,
                                -padding, 2 * lineHeight + padding), null);

                // The border circle shares the avatar square's centre, x = -(iconSpace + padding)
                // / 2 and y = lineHeight, and its radius is half the square's side.
                canvas.drawCircle(-(iconSpace + padding) / 2,
                        2 * lineHeight / 2, (iconSpace - padding) / 2, borderPaint);
            }
            // Both StaticLayouts draw with the shared textPaint, so colour and size are restored
            // for each line after the background fill changed the colour.
            textPaint.setColor(topTextColor);
            textPaint.setTextSize(topTextSize);

            topLayout.draw(canvas);
        }
        canvas.restore();
        canvas.save();
        // The content line starts one title line height below the title.
        canvas.translate(xPos, yPos + lineHeight);
        {
            textPaint.setColor(bottomTextColor);
            textPaint.setTextSize(bottomTextSize);
            bottomLayout.draw(canvas);
        }
        canvas.restore();

        // Moves the bubble left once per frame; the compound assignment truncates to int, so with
        // speedScale 1.5 an x of 100 becomes (int) 95.5 = 95.
        xPos -= baseSpeed * speedScale;
    }

    @Override
    public boolean isOutOfScreen() {
        // True once the text's left edge lies further left than the text's own width, for example
        // maxWidth 200 and xPos -201.
        return xPos < 0 && Math.abs(xPos) > maxWidth;
    }

    @Override
    public boolean willOverlap(ILiveDanmakuItem nextItem) {
        // Only the next item is checked: this returns true while its right text edge, x + width,
        // is still beyond the screen width, that is, before it has fully entered from the right.
        return nextItem.getWidth() + nextItem.getX() > screenWidth;
    }

    @Override
    public int getWidth() {
        return maxWidth;
    }

    @Override
    public int getX() {
        return xPos;
    }

    @Override
    public void release() {
        // Clearing context makes a late avatar failure callback return early; the avatar's pixels
        // are recycled and textPaint is dropped, so the item must not be drawn afterwards.
        context = null;
        textPaint = null;
        borderPaint = null;
        if (avatar != null) {
            avatar.recycle();
            avatar = null;
        }
    }

}
