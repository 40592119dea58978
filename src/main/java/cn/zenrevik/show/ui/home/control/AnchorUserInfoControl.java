/*
 * Drives an anchor profile page with two tabs, an info list of eight label and value rows and a
 * photo pager. The constructor creates the infoItems and photoItems lists, and the adapters built
 * in initViews keep those same instances. updateUserInfo and setPhotos therefore refill the lists
 * in place and then notify the adapters or hand the list back to them. A radio group switches
 * tabs, and both the tab listener and setPhotos choose between the empty view and the picture
 * layout from the size of photoItems.
 */
package cn.zenrevik.show.ui.home.control;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.MyPhotoBean;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.JumpUtils;
import cn.zenrevik.show.ui.fragments.base.FragmentControl;
import cn.zenrevik.show.ui.home.adapter.AnchorInfoAdapter;
import cn.zenrevik.show.ui.home.adapter.AnchorViewPageAdapter;
import cn.zenrevik.show.ui.room.control.AudioLiveLeftView;
import cn.zenrevik.show.ui.view.pageindicator.CirclePageIndicator;
import cn.zenrevik.ui.adapter.BaseKuwoAdapter;

import java.util.ArrayList;
import java.util.List;

public class AnchorUserInfoControl {
    /**
     * Values for the info list, in the same order as the titles in initViews; AnchorInfoAdapter is
     * built over this list.
     */
    ArrayList infoItems;
    /**
     * Shared by the pager adapter, the big-photo view and the tab visibility checks; only
     * setPhotos changes its contents.
     */
    ArrayList photoItems;
    TextView titleLeft;
    TextView titleRight;
    TextView emptyView;
    RecyclerView recyclerView;
    LinearLayout pictureLayout;
    AnchorViewPageAdapter pageAdapter;
    AnchorInfoAdapter infoAdapter;
    private AudioLiveLeftView leftView;
    private String[] constellations;

    /**
     * A photo whose isSelected() is true sends its getWidth() value, as a string, to
     * handleSelectedPhoto. Any other photo opens the big-photo view over the whole photoItems
     * list, again passing getWidth().
     */
    private BaseKuwoAdapter.OnItemClickListener photoClickListener = new BaseKuwoAdapter
            .OnItemClickListener() {
        @Override
        public void onItemClick(BaseKuwoAdapter adapter, int position) {
            MyPhotoBean photoBean = (MyPhotoBean) adapter.getItem(position);
            if (photoBean != null) {
                if (photoBean.isSelected()) {
                    ModMgr.getXCUserInfoMgr().handleSelectedPhoto(photoBean.getWidth() + "");
                } else {
                    JumpUtils.openBigPhoto(photoItems, photoBean
                            .getWidth(), true);
                }
            }
        }
    };

    /**
     * Both lists must exist before initViews runs, because the adapters built there keep
     * references to them.
     */
    public AnchorUserInfoControl(Context context, View view) {
        infoItems = new ArrayList<>();
        photoItems = new ArrayList<>();
        initViews(context,view);
    }

    private void initViews(final Context context,View view) {
        leftView = new AudioLiveLeftView(context,view);
        constellations = context.getResources().getStringArray(R.array.myinfo_constellation_type);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        view.findViewById(R.id.iv_room_back).setOnClickListener(new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentControl.getInstance().closeFragment();
            }
        });

        titleLeft = (TextView) view.findViewById(R.id.tv_title_left);
        titleRight = (TextView) view.findViewById(R.id.tv_title_right);
        emptyView = (TextView) view.findViewById(R.id.empty);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_content_info);
        pictureLayout = (LinearLayout) view.findViewById(R.id
                .rv_content_picture);
        // Starts hidden. Only the tab listener or setPhotos on the photo tab makes it visible.
        pictureLayout.setVisibility(View.GONE);

        radioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int
                    checkedId) {
                // b is true when the left (info) tab is checked. The checked title gets the
                // selected state and the 15 size dimension, and the other title gets the 13 size.
                boolean b = checkedId == R.id.tv_title_left;
                titleLeft.setSelected(b);
                titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, b ? context
                        .getResources().getDimension(R.dimen
                                .kwjx_text_size_15) : context
                        .getResources().getDimension(R.dimen
                                .kwjx_text_size_13));
                titleRight.setSelected(!b);
                titleRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, !b ? context
                        .getResources().getDimension(R.dimen
                                .kwjx_text_size_15) : context
                        .getResources().getDimension(R.dimen
                                .kwjx_text_size_13));
                recyclerView.setVisibility(b ? View.VISIBLE : View.GONE);
                // On the photo tab, exactly one of the empty view and the picture layout is shown,
                // chosen by photoItems.size() when the tab changes. A later setPhotos re-runs this
                // choice while the photo tab is shown.
                emptyView.setVisibility(!b ? (photoItems.size() == 0 ? View
                        .VISIBLE : View.GONE) : View.GONE);
                // Example: with the right tab checked and three photos, emptyView is GONE and
                // pictureLayout is VISIBLE; with zero photos it is the other way round.
                pictureLayout.setVisibility(!b ? (photoItems.size() > 0 ?
                        View.VISIBLE : View.GONE) : View.GONE);
            }
        });

        // These eight labels must stay in the same order as the eight values updateUserInfo adds
        // to infoItems.
        String[] titles = {"昵称", "房间号", "用户ID", "性别", "星座", "体重", "身高", "三围"};

        infoAdapter = new AnchorInfoAdapter(context, titles, infoItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(infoAdapter);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id
                .photo_viewpager);
        pageAdapter = new AnchorViewPageAdapter(context, photoItems,
                photoClickListener);
        viewPager.setAdapter(pageAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id
                .photo_indicator);

        indicator.setViewPager(viewPager);
    }

    public void release() {
        if (leftView != null) {
            leftView.release();
        }
    }

    /**
     * photos must not be null, since ArrayList.addAll throws on null. The list is refilled in
     * place, so the pager and the big-photo view keep sharing the same instance.
     */
    public void setPhotos(List photos) {
        photoItems.clear();
        photoItems.addAll(photos);
        pageAdapter.setItems(photoItems);
        // The right title's selected state is set by the tab listener, so it serves here as the
        // sign that the photo tab is showing.
        if (titleRight.isSelected()) {
            emptyView.setVisibility(photoItems.size() == 0 ? View.VISIBLE : View.GONE);
            pictureLayout.setVisibility(photoItems.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void updateUserInfo(boolean isRequestSuccess, UserPageInfo
            userPageInfo) {
        // On failure the items are left unchanged and the adapter is still notified, so the list
        // keeps its previous values.
        if (isRequestSuccess) {
            if (leftView != null) {
                leftView.bindUserPage(userPageInfo);
            }
            // Refilled in title order: nickname, room id, user id, gender, constellation, weight,
            // height and the bwh value.
            infoItems.clear();
            infoItems.add(userPageInfo.getNickname());
            infoItems.add(userPageInfo.getRid());
            infoItems.add(userPageInfo.getId());
            // Gender "2" and "1" map to two fixed labels. Any other value becomes the placeholder
            // label also used for hidden weight, height and bwh.
            infoItems.add(userPageInfo.getGender().equals("2") ? "女" :
                    userPageInfo.getGender().equals("1") ? "男" : "保密");
            // The constellation value is used directly as an index into the resource array, so it
            // must lie between 0 and the array length minus one.
            infoItems.add(constellations[userPageInfo.getConstellation()]);
            // A weight or height equal to "0" shows the placeholder label instead of the number.
            infoItems.add(StringUtils.isEqualSafe("0", userPageInfo
                    .getWeight()) ? "保密" : userPageInfo.getWeight());
            infoItems.add(StringUtils.isEqualSafe("0", userPageInfo
                    .getHeight()) ? "保密" : userPageInfo.getHeight());
            // An empty bwh becomes three placeholder parts joined by |.
            infoItems.add(StringUtils.isNotEmpty(userPageInfo
                    .getBwh()) ? userPageInfo.getBwh() : "保密|保密|保密");
        }
        infoAdapter.notifyDataSetChanged();
    }
}
