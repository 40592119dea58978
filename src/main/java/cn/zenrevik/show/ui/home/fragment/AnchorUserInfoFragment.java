/*
 * Shows an anchor's profile page and photo list for the uid passed in the fragment arguments. The
 * observer is attached in onCreate. createContentView builds the AnchorUserInfoControl and then
 * sends both requests to the user-info manager. Results come back through userInfoObserver, which
 * hands them to the control. onDestroy detaches the observer and releases the control.
 */
package cn.zenrevik.show.ui.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.core.observers.ext.UserInfoXCObserver;
import cn.zenrevik.show.mod.userinfo.PhotoSizeType;
import cn.zenrevik.show.ui.fragments.base.BaseFragment;
import cn.zenrevik.show.ui.home.control.AnchorUserInfoControl;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 展示主播的个人信息
 */

public class AnchorUserInfoFragment extends BaseFragment {

    AnchorUserInfoControl control;
    @Override
    protected View createContentView(LayoutInflater layoutInflater, Object o, List list) {

        View  rootView = layoutInflater.inflate(R.layout.kwjx_anchor_user_info_fragment_layout, null);


        // The control is built before the requests go out, because the observer callbacks write
        // straight into it.
        control = new AnchorUserInfoControl(getContext(), rootView);

        Bundle bundle = getArguments();//使用类别参数获取传过来的数
        // The arguments must carry a "uid" string.
        String uid = bundle.getString("uid");
       ModMgr.getXCUserInfoMgr().requestUserPageInfo(uid);
        ModMgr.getXCUserInfoMgr().requestPhotoList(uid);

        return rootView;

    }

    @Override
    protected void initData(Bundle bundle) {

        // Content is built by calling createContentView directly with the activity's inflater; it
        // ignores the two null arguments.
        showContentView(createContentView(this.getActivity().getLayoutInflater(), null, null));
    }


    UserInfoXCObserver  userInfoObserver = new UserInfoXCObserver() {
        @Override
        public void onUserPageInfoLoaded(boolean success, UserPageInfo userPageInfo, String sErrorMsg) {
            super.onUserPageInfoLoaded(success, userPageInfo, sErrorMsg);
            LogMgr.e("userInfoObserver",userPageInfo.toString());
            // The success flag is passed on, so the control decides what to show for a failed
            // load.
            control.updateUserInfo(success,userPageInfo);

        }

        @Override
        public void onPhotoListLoaded(boolean result, List photolist, String sErrorMsg, PhotoSizeType sizeType) {
            super.onPhotoListLoaded(result, photolist, sErrorMsg, sizeType);
            List<MyPhotoBean> photoList = new ArrayList<>();
            // A failed or empty result still calls setPhotos, with an empty list.
            if (result && photolist != null && photolist.size() != 0) {
                for (int i = 0; i < photolist.size(); i++) {
                    // The loop breaks at index 100, so at most 100 photos, indices 0 to 99, reach
                    // the control.
                    if (i != 100) { //图片最多只能到100张
                        MyPhotoBean photoBean = (MyPhotoBean) photolist.get(i);
                        photoList.add(photoBean);
                    } else {
                        break;
                    }
                }
            }
            control.setPhotos(photoList);

        }
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attached in onCreate and detached in onDestroy, matching the fragment's lifetime rather
        // than its view's.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_USERINFOSHOW,userInfoObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_USERINFOSHOW,userInfoObserver);
        control.release();
    }
}
