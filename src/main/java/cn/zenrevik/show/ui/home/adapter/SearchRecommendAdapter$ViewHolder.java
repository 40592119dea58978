/*
 * Holds the child views of one search result row and the Singer last bound to it, so a recycled
 * row can be rebound and clicked without looking its views up again.
 */
package cn.zenrevik.show.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.show.base.bean.Singer;

import com.facebook.drawee.view.SimpleDraweeView;

class SearchRecommendAdapter$ViewHolder {

    final SearchRecommendAdapter owner;
    TextView roomName;
    TextView audienceNum;
    ImageView levelSign;

    TextView roomNumber;
    TextView fansCount;
    View listItemLeft;

    View searchTag;
    View divider;
    SimpleDraweeView avatar;
    Singer singer;
    View followButton;

    SearchRecommendAdapter$ViewHolder(SearchRecommendAdapter adapter) {
        super();
        this.owner = adapter;
    }
}
