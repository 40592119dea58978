/*
 * Connects a screen to the GL gift view. The view is inflated from a view stub, and the pause,
 * resume and destroy calls are passed on to it. Gift counts are rounded down to the nearest preset
 * tier before display, so counts between tiers still play a preset formation.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.view.View;
import android.view.ViewStub;

import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;

public class LiveGLGiftView {

    private View rootView;

    private GLGiftView giftView;

    public LiveGLGiftView(View rootView) {
        this.rootView = rootView;
        // The stub is inflated at construction, so the gift view exists before any gift is shown.
        ViewStub viewStub = (ViewStub) this.rootView.findViewById(R.id.glgift_viewstub);
        giftView = (GLGiftView) viewStub.inflate();
    }

    /**
     * The value is rounded down to the nearest tier. 120 gives 99, 30 stays 30 because it is below
     * the first tier, and 12000 gives 9999.
     */
    private int roundToTier(int number) {
        int[] array = { 50, 99, 200, 300, 520, 999, 1314, 3344, 9999 };
        if (number < array[0]) {
            return number;
        }
        if (number >= array[array.length - 1]) {
            return array[array.length - 1];
        }
        for (int i = 0; i < array.length - 1; i++) {
            if (number >= array[i] && number < array[i + 1]) {
                return array[i];
            }
        }
        return number;
    }

    private void showGiftAtTier(String url, int giftCount) {
        int count = roundToTier(giftCount);
        giftView.showGift(url, count);
    }

    public void pause() {
        if (giftView != null) {
            giftView.pause();
        }
    }

    public void showGift(String url, int count) {
        // Gifts with an empty url are ignored.
        if (StringUtils.isNotEmpty(url)) {
            if (giftView == null) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.glgift_viewstub);
                giftView = (GLGiftView) viewStub.inflate();
            }
            showGiftAtTier(url, count);
        }
    }

    public void resume() {
        if (giftView != null) {
            giftView.resume();
        }
    }

    public void onDestroy() {
        if (giftView != null) {
            giftView.onDestroy();
        }
    }
}
