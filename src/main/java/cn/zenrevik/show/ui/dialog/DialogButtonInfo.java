/*
 * Holds the label, optional tag and click handler for one dialog button; setName returns the same
 * object so calls can chain.
 */
package cn.zenrevik.show.ui.dialog;

import android.view.View;

public class DialogButtonInfo
{
  public String name;
  public Integer tag;
  public View.OnClickListener clickListener;
  
  public DialogButtonInfo setName(String name) {
	  this.name = name;
	  return this;
  }
}
