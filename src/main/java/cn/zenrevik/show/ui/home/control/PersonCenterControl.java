/*
 * Shows the personal center page: the back arrow closes the current fragment, and the login and
 * top-up buttons share one click listener. At construction the avatar, nickname and coin balance
 * are filled in when the user manager reports a login. Otherwise the views keep their layout
 * defaults and the login button stays visible. Top-up opens recharge for a logged-in user and
 * shows the login dialog to anyone else.
 */
package cn.zenrevik.show.ui.home.control;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.FrescoUtils;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.ui.dialog.DialogUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class PersonCenterControl {
    private View loginView;
    SimpleDraweeView headImage;
    TextView userNameView;
    TextView coinView;
    /**
     * Set in initPersonCenterViews before any listener is attached; clickListener uses it to show
     * the login dialog.
     */
    Context context;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login:
                    DialogUtils.showLoginDialog(context);
                    break;
                case R.id.tv_top_up_coin:
                    if (ModMgr.getUserInfoMgr().isLogin()) {
                        JumpUtils.openStarCoinRecharge();
                    } else {
                        DialogUtils.showLoginDialog(context);
                    }
                    break;
            }

        }
    };

    public PersonCenterControl(Context context, View view) {
        initPersonCenterViews(context, view);
    }

    private void initPersonCenterViews(final Context context, View contentView) {
        this.context = context;
        contentView.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentControl.getInstance().closeFragment();
            }
        });
        ((TextView) contentView.findViewById(R.id.tv_title_name)).setText("个人中心");

        loginView = contentView.findViewById(R.id.login);
        headImage = (SimpleDraweeView) contentView.findViewById(R.id.img_head_pic);
        loginView.setOnClickListener(clickListener);
        contentView.findViewById(R.id.tv_top_up_coin).setOnClickListener(clickListener);
        userNameView = (TextView) contentView.findViewById(R.id.user_name);
        coinView = (TextView) contentView.findViewById(R.id.tv_my_coin_value);
        showUserInfo(ModMgr.getUserInfoMgr().isLogin() ? ModMgr.getUserInfoMgr().getUserPageInfo() : null);
    }

    /**
     * A null pageInfo leaves every view as it is, so once the login button is hidden, nothing here
     * shows it again.
     */
    public void showUserInfo(UserPageInfo pageInfo) {
        if (pageInfo != null) {
            // The avatar shows the default user icon as a placeholder.
            FrescoUtils.setImageUrlWithPlaceholder(headImage, pageInfo.getPic(), R.drawable.def_user_icon);
            loginView.setVisibility(View.GONE);
            userNameView.setText(pageInfo.getNickname());
            userNameView.setVisibility(View.VISIBLE);
            coinView.setText(pageInfo.getCoin());
        }
    }
}
