/*
 * Binds the live failure page found inside a parent view: an indicator image, a tip text and a
 * back text, with this object as the click listener for the image and the back text. Both clicks
 * forward to the listener's back callback when one is present. The visibility and text setters do
 * nothing when the views were never found, so calls stay harmless after a null parent.
 */
package cn.zenrevik.show.ui.livebase;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.kwmusiccas.R;

public class LiveFailedView implements View.OnClickListener{
	
	private ILiveFailedListener listener = null;
	
	private View pageView = null;
	
	private ImageView indicateImage = null;
	private TextView tipText = null;
	private TextView backText = null;
	
	public LiveFailedView(View parent) {
		if (parent != null) {
			// Every view below is looked up under the page_live_failed container, not directly
			// under the parent passed in.
			parent = parent.findViewById(R.id.page_live_failed);
			pageView = parent;
			indicateImage = (ImageView) pageView.findViewById(R.id.stop_indicate_img);
			indicateImage.setOnClickListener(this);
			//设置失败提示
			tipText = (TextView) pageView.findViewById(R.id.txt_failed_tip);
			//设置返回按钮
			backText = (TextView) pageView.findViewById(R.id.txt_failed_back);
			backText.setOnClickListener(this);
		}
	}
	
	/**
	 * 清除listener。
	 */
	public void clearListener() {
		if (listener != null) {
			listener = null;
		}
	}
	
	/**
	 * 设置失败页的可见性。
	 * @param visibility
	 */
	public void setFailedVisibility(int visibility) {
		if (pageView != null) {
			pageView.setVisibility(visibility);
		}
	}
	
	/**
	 * 设置tip文字。
	 * @param tip
	 */
	public void setTipText(String tip) {
		// Empty or null tips are ignored, so the text already in the view stays.
		if (!TextUtils.isEmpty(tip)) {
			if (tipText != null) {
				tipText.setText(tip);
			}
		}
	}
	
	/**
	 * 设置返回文字。
	 * @param text
	 */
	public void setBackText(String text) {
		if (!TextUtils.isEmpty(text)) {
			if (backText != null) {
				backText.setText(text);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The back text also hides the indicator image before notifying; a tap on the image itself
		// notifies without hiding anything.
		if (id == R.id.stop_indicate_img) {
			if (listener != null) {
				listener.onClkBtnBack();
			}
		} else if (id == R.id.txt_failed_back) {
			indicateImage.setVisibility(View.GONE);
			if (listener != null) {
                listener.onClkBtnBack();
            }
		}
	}
	
}
