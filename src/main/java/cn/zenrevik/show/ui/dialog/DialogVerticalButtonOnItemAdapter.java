/*
 * Adapts a list of plain strings into vertical dialog buttons and reports each click to ModMgr's
 * user-info manager. The constructor's type picks what the click sends: the row position for type
 * 0, or the row text together with the type for any other value.
 */
package cn.zenrevik.show.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;

import java.util.List;

public class DialogVerticalButtonOnItemAdapter
  extends BaseAdapter
{
  private List items;
  private Context context;
  /**
   * Fixed at construction and read inside every click listener, so all rows in one adapter report
   * the same way.
   */
  int type;
  
  public DialogVerticalButtonOnItemAdapter(Context context, List items, int type)
  {
	this.context = context;
	this.items = items;
	this.type = type;
  }
  
  public int getCount() {return this.items.size();}
  public Object getItem(int position) {return this.items.get(position);}
  public long getItemId(int position) {return position;}
  
  public View getView(final int position, View convertView, ViewGroup parent)
  {
	
	// The row is rebuilt on each call because convertView is never reused.
	View contentView = View.inflate(this.context, R.layout.kwjx_dialog_bottom_button_white, null);
	Button button = (Button)contentView.findViewById(R.id.dialog_btn_name);
	// Entries must be Strings; position and text are captured as finals so the listener below sees
	// this row's values.
	final String text = (String)this.items.get(position);
	// An empty or null text leaves the button without a tag, but it is still shown and still
	// clickable.
	if (StringUtils.isNotEmpty(text)) {
		button.setTag(text);
	}
	button.setText(text);

	button.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// type 0 reports the item position, other types report the item text
			if (type == 0) {
				// The position is sent as a decimal string, for example row 2 becomes "2", with 0
				// as the type.
				ModMgr.getUserinfoXCMgr().selectItem(position+"", 0);
			} else {
				ModMgr.getUserinfoXCMgr().selectItem(text, type);
			}
		}
	});
	return contentView;
  }
}
