/*
 * Toggles a loading overlay inside the given view. startLoading runs the frame animation of the
 * sdv_loading image and shows ll_dialog; stopLoading halts the animation and removes the overlay
 * with GONE.
 */
package cn.zenrevik.show.ui.common;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.zenrevik.kwmusiccas.R;

public class KwLoadingUtils {
    LinearLayout dialogLayout;
    AnimationDrawable loadingAnimation;

    public KwLoadingUtils(View view) {

        dialogLayout = (LinearLayout) view.findViewById(R.id.ll_dialog);
        ImageView sdvLoading = (ImageView) view.findViewById(R.id.sdv_loading);
        // The cast requires the image's drawable to be an AnimationDrawable. A null drawable
        // leaves loadingAnimation null, which both methods then skip.
        loadingAnimation = (AnimationDrawable) sdvLoading.getDrawable();
    }

    public void startLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.start();
        }
        dialogLayout.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        dialogLayout.setVisibility(View.GONE);
    }

}
