/*
 * ImageView carrying a checked flag that changes only together with its image. Each setChecked
 * overload stores the flag and applies the caller's image, either a resource id or a drawable. The
 * flag never picks the image itself; isChecked reports the last value set, false initially.
 */
package cn.zenrevik.show.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ToggleImageView
        extends ImageView {
    private boolean isChecked;

    public ToggleImageView(Context context) {
        super(context);
    }

    public ToggleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setChecked(boolean isChecked, int drawableId) {
        this.isChecked = isChecked;
        setImageResource(drawableId);
    }

    public void setChecked(boolean isChecked, Drawable drawable) {
        this.isChecked = isChecked;
        setImageDrawable(drawable);
    }
}
