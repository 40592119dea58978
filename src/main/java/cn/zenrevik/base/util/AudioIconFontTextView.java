/*
 * TextView that applies an icon font from the app assets. The font is loaded once per process and
 * the typeface is shared by every instance.
 */
package cn.zenrevik.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用图标字体显示的文字（直播分类标题）。字体文件 assets/iconfont.ttf 不存在时用默认字体。
 */
public class AudioIconFontTextView extends TextView {

    private static final String FONT_PATH = "iconfont.ttf";

    /**
     * Shared by all instances. fontLoaded records that loading was attempted, so a missing font is
     * not tried again.
     */
    private static Typeface iconFont;
    private static boolean fontLoaded;

    public AudioIconFontTextView(Context context) {
        super(context);
        init(context);
    }

    public AudioIconFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioIconFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The lock stops views created on different threads from loading the font at the same
        // time. fontLoaded is set before the attempt, so a failure is also final.
        synchronized (AudioIconFontTextView.class) {
            if (!fontLoaded) {
                fontLoaded = true;
                try {
                    iconFont = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
                } catch (RuntimeException e) {
                    iconFont = null;
                }
            }
        }
        // When no font was loaded, the view keeps the TextView's default typeface.
        if (iconFont != null) {
            setTypeface(iconFont);
        }
    }
}
