/*
 * Adapts a list of DialogButtonInfo objects into a vertical list of white dialog buttons, copying
 * each entry's label, optional tag and click listener onto its own Button.
 */
package cn.zenrevik.show.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class DialogVerticalButtonAdapter
  extends BaseAdapter
{
  private List items;
  private Context context;
  
  public DialogVerticalButtonAdapter(Context context, List items)
  {
	this.context = context;
	this.items = items;
  }
  
  public int getCount() {return this.items.size();}
  public Object getItem(int position) {return this.items.get(position);}
  public long getItemId(int position) {return position;}
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
	// A new row is inflated on every call and convertView is ignored, so rows are never recycled.
	View contentView = View.inflate(this.context, R.layout.kwjx_dialog_bottom_button_white, null);
	Button button = (Button)contentView.findViewById(R.id.dialog_btn_name);
	// The list holds raw objects; any entry that is not a DialogButtonInfo fails this cast when
	// its row is drawn.
	DialogButtonInfo info = (DialogButtonInfo)this.items.get(position);
	// A null tag leaves the button's tag untouched rather than clearing it.
	if (info.tag != null) {
		button.setTag(info.tag);
	}
	button.setText(info.name);
	button.setOnClickListener(info.clickListener);
	return contentView;
  }
}
