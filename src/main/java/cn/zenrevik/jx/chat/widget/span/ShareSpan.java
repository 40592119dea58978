/*
 * A clickable span that only passes clicks, with itself, to its listener; with no listener set, a
 * click does nothing.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.text.style.ClickableSpan;
import android.view.View;

public class ShareSpan extends ClickableSpan{
    OnSpanClick listener;
    public void setListener(OnSpanClick listener){
    	this.listener = listener;
    }
    @Override
    public void onClick(View widget) {
    	if(listener!=null)listener.onClick(this);
    }

    public interface OnSpanClick {
    	public void onClick(ShareSpan span);
    }
}
