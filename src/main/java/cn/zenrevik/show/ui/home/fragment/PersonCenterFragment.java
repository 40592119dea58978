/*
 * Shows the personal center page, where PersonCenterControl draws the user info delivered by
 * onMyInfoRefreshed. The observer is attached in onCreate and detached in onDestroy.
 * createContentView builds the control, and each successful refresh passes the UserPageInfo to it.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.home.control.PersonCenterControl;

import java.util.List;

/**
 *
 * 个人中心
 */

public class PersonCenterFragment extends BaseFragment {

    PersonCenterControl control;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, Object o, List list) {

        View rootView = layoutInflater.inflate(R.layout.kwjx_person_center_fragment_layout, null);
        // Builds the control that showUserInfo draws into, from the same inflated root view.
        control = new PersonCenterControl(getContext(),rootView);

        return rootView;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Content is built by calling createContentView directly with the activity's inflater; it
        // ignores the two null arguments.
        showContentView(createContentView(this.getActivity().getLayoutInflater(), null, null));
    }

    private UserInfoXCObserver userInfoObserver = new UserInfoXCObserver() {
        @Override
        public void onMyInfoRefreshed(boolean b, UserPageInfo userPageInfo, String s) {
            super.onMyInfoRefreshed(b, userPageInfo, s);
            // A failed refresh is skipped, so the control keeps whatever it last showed.
            if (b) {
               control.showUserInfo(userPageInfo);

            }

        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached for the fragment's whole lifetime, from onCreate until onDestroy.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW,userInfoObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW,userInfoObserver);

    }
}
