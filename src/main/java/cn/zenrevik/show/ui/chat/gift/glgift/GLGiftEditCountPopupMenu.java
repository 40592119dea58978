/*
 * Shows a keypad popup for typing a custom gift count and hands the typed text to a
 * GLGiftPopupMenu.OnSelectGiftNumListener. A 12-cell grid drives one text field: cells 0 to 8
 * append the digits 1 to 9, cell 9 cancels, cell 10 appends 0 and cell 11 deletes the last
 * character. The text is capped at nine characters. Pressing OK sends any non-empty text as a
 * string and clears the field. Cell sizes are worked out once in the constructor from the screen
 * size and orientation. The window is built on the first show and reused after that.
 */
package cn.zenrevik.show.ui.chat.gift.glgift;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.ScreenUtility;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;

public class GLGiftEditCountPopupMenu {

    Context context;
    private GLGiftEditCountPoppupAdapter adapter;

    private PopupWindow popupWindow;
    private int popupHeight;
    /**
     * These are computed once in the constructor, so they keep the orientation that was in force
     * when the menu was created.
     */
    int itemWidth, itemHeight;

    GLGiftPopupMenu.OnSelectGiftNumListener selectListener;

    public GLGiftEditCountPopupMenu(Context context) {
        this.context = context;
        // The grid has three columns, for example 1080 / 3 - 1 = 359 px per cell.
        this.itemWidth = DeviceUtils.WIDTH / 3 - 1;
        if (isLandscape()) {
            this.popupHeight = DeviceUtils.HEIGHT;
            // In landscape, four rows share the height left under the top area, for example (1080
            // - 120) / 4 - 1 = 239 px.
            this.itemHeight = (DeviceUtils.HEIGHT - context.getResources().getDimensionPixelSize(R.dimen.live_gift_edit_count_top_area_height)) / 4 - 1;
        } else {
            // In portrait the popup is a fixed 352 dp tall and each cell is 75 dp.
            this.popupHeight = ScreenUtility.dip2px(context, 352);
            this.itemHeight = ScreenUtility.dip2px(context, 75);
        }
        this.adapter = new GLGiftEditCountPoppupAdapter(this);
    }

    private boolean isLandscape() {
        Configuration c = context.getResources().getConfiguration();
        return c.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * The view, the text field and the listeners are made only on the first call. Cancel and
     * outside dismissal leave the typed text in place for the next show, while OK clears it.
     */
    public void show(View anchor) {
        if (popupWindow == null) {
            View view = View.inflate(context, R.layout.kwjx_gl_gift_edit_count_pop_layout, null);
            final TextView countText = (TextView) view.findViewById(R.id.edit_text);
            View.OnClickListener btnclickListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text is passed on without parsing. The field is cleared and the popup
                    // closed even when the text is empty or no listener is set.
                    CharSequence text = countText.getText();
                    if (text != null && StringUtils.isNotEmpty(text.toString())) {
                        if (selectListener != null) {
                            selectListener.onSelectNum(text.toString());
                        }
                    }
                    countText.setText("");
                    dismiss();
                }
            };
            view.findViewById(R.id.count_ok_btn).setOnClickListener(btnclickListener);

            GridView gridView = (GridView) view.findViewById(R.id.gift_edit_count_grid_view);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Cell 9 is the cancel cell.
                    if (position == 9) {
                        dismiss();
                    } else if (position == 10) {
                        CharSequence text = countText.getText();
                        if (text != null && StringUtils.isNotEmpty(text.toString())) {
                            if (text.length() < 9) {
                                countText.append("0");
                            }
                        }
                    } else if (position == 11) {
                        CharSequence text = countText.getText();
                        if (text != null && StringUtils.isNotEmpty(text.toString())) {
                            CharSequence hisText = text.subSequence(0, text.length() - 1);
                            countText.setText(hisText);
                        }
                    } else {
                        // Cells 0 to 8 append position + 1. Once the text reaches nine characters
                        // further digits are ignored, so the largest count is 999999999.
                        CharSequence text = countText.getText();
                        if (text != null && StringUtils.isNotEmpty(text.toString())) {
                            if (text.length() >= 9) {
                                return;
                            }
                        }
                        countText.append(String.valueOf(position + 1));
                    }
                }
            });

            // The popup spans the full DeviceUtils.WIDTH and uses the height chosen in the
            // constructor.
            this.popupWindow = new PopupWindow(view, DeviceUtils.WIDTH, popupHeight);
        }
        // These window options are set again on every show, not only when the window is built.
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
            }
        });
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        this.popupWindow.setAnimationStyle(R.style.GLPopAnimation);
        // With no offsets the popup sits at the bottom-right of the screen; the anchor only
        // supplies the window to attach to.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
    }

    public void setOnSelectGiftNumListener(GLGiftPopupMenu.OnSelectGiftNumListener l) {
        this.selectListener = l;
    }

    /**
     * Supplies the 12 keypad cells. Its labels must match the positions handled by the grid click
     * listener.
     */
    class GLGiftEditCountPoppupAdapter extends BaseAdapter {
        final GLGiftEditCountPopupMenu menu;

        GLGiftEditCountPoppupAdapter(GLGiftEditCountPopupMenu popupMenu) {
            menu = popupMenu;
        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only newly inflated cells get their size set; recycled cells keep the size they
            // already have.
            if (convertView == null) {
                holder = new ViewHolder(this);
                convertView = View.inflate(context, R.layout.kwjx_gl_gift_edit_count_pop_item, null);
                holder.countText = (TextView) convertView.findViewById(R.id.gl_gift_count_tv);
                holder.backgroundImage = (ImageView) convertView.findViewById(R.id.gl_gift_count_back_img);
                convertView.setTag(holder);

                AbsListView.LayoutParams lpn = (AbsListView.LayoutParams) convertView.getLayoutParams();
                if (lpn == null) {
                    lpn = new AbsListView.LayoutParams(itemWidth, itemHeight);
                } else {
                    lpn.width = itemWidth;
                    lpn.height = itemHeight;
                }
                convertView.setLayoutParams(lpn);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Visibility is reset on every bind because a recycled view may come from cell 11,
            // which hides its text.
            holder.backgroundImage.setVisibility(View.GONE);
            holder.countText.setVisibility(View.VISIBLE);
            // Cell 9 reads "取消", cell 10 reads "0", cell 11 shows only the layout's image, and
            // every other cell shows its digit.
            if (position == 9) {
                holder.countText.setText("取消");
            } else if (position == 10) {
                holder.countText.setText("0");
            } else if (position == 11) {
                holder.backgroundImage.setVisibility(View.VISIBLE);
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setText(String.valueOf(position + 1));
            }

            return convertView;
        }

        class ViewHolder {
            final GLGiftEditCountPoppupAdapter owner;
            TextView countText;
            ImageView backgroundImage;

            ViewHolder(GLGiftEditCountPoppupAdapter poppupAdapter) {
                owner = poppupAdapter;
            }
        }
    }
}
