/*
 * A clickable span that holds a user's id, name and visibility flag and turns them into coloured,
 * clickable text. Callers fill it with set and then call buildSpannable, which wraps the chosen
 * display string in this span. Clicks go to the OnSpanClick listener unless the user is hidden.
 */
package cn.zenrevik.jx.chat.widget.span;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.zenrevik.base.util.StringUtils;

public class NameSpan extends ClickableSpan{
	private int customColor;
    int defaultColor = Color.parseColor("#ce7400");
    public long id;
    public String name;
    public String label;
    /**
     * "0" marks a hidden user: the text becomes a fixed hidden-user name and clicks are ignored.
     * Any other value, including null, shows the name.
     */
    public String visibility;
    OnSpanClick listener;
    public NameSpan() {}
    public NameSpan(long id,String name) {
    	this.name=name;
    	this.id=id;
    	this.visibility="1";
    }
    public long getUserId(){
    	return id;
    }
    public void setCustomColor(int color){
    	customColor = color;
    }
    public void setListener(OnSpanClick listener){
    	this.listener = listener;
    }
    public SpannableString buildSpannable(){
    	String user = name;
    	// Falls back to the id when the name is empty and the id is non-zero. For example, id 42
    	// with a null name gives "42".
    	if(!StringUtils.isNotEmpty(user) && id!=0){
    		user=id+"";
    	}
    	//隐身
    	if("0".equals(visibility)){
    		user = "神秘人";
    	}
    	// A single space keeps the text non-empty, so the span can still be attached.
    	if(!StringUtils.isNotEmpty(user))user = " ";
		SpannableString ss = new SpannableString(user);
		int len = ss.length();
		if (len > 0) {
			ss.setSpan(this, 0, len,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
    }
    
    /** Same as buildSpannable. */
    public SpannableString getSpannable(){
    	return buildSpannable();
    }

    /** Same as setCustomColor. */
    public void setColor(int color){
    	setCustomColor(color);
    }

    public String getName(){
    	return name;
    }
    @Override
    public void onClick(View widget) {
    	if(listener!=null && !"0".equals(visibility))listener.onClick(this);
    }
    public void set(long id,String name,String visibility){
    	this.id=id;
    	this.name=name;
    	this.visibility=visibility;
    }
    public void set(String id,String name,String visibility){
    	// A null or empty id maps to 0. A non-numeric id makes Long.parseLong throw
    	// NumberFormatException.
    	if(!StringUtils.isNotEmpty(id)){
    		this.id = 0;
    	}else{
    		this.id = Long.parseLong(id);
    	}
    	this.name=name;
    	this.visibility=visibility;
    }

	@Override
	public void updateDrawState(TextPaint ds) {
		// A customColor of 0 counts as unset, so the default colour is used and the underline is
		// removed. With a custom colour, the paint's underline setting is left as it is.
		if (customColor != 0) {
			ds.setColor(customColor);
		}else{
			ds.setColor(defaultColor);
			ds.setUnderlineText(false);
		}
	}

	public interface OnSpanClick {
		public void onClick(NameSpan span);
	}
}
