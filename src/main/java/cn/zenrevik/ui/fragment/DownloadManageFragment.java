/*
 * Shows the download page inside this page's container, titled with the download-manage source's
 * name. The content is the music list page built for the default finished-downloads list.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.QuickStateUtils;

/**
 * Download management: shows the download page (downloaded and downloading music and MVs) under
 * the common top bar, in layout_download_container.
 */
public class DownloadManageFragment extends BaseKuwoFragment {

    public DownloadManageFragment() {
        setLayoutContentId(R.layout.fragment_download_manage);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, SourceType.DOWNLOAD_MANAGE.getName());
        // The child is added only when the container is empty, so a recreated view whose child was
        // restored does not get a second one. The commit runs asynchronously and tolerates an
        // already saved state.
        if (getChildFragmentManager().findFragmentById(R.id.layout_download_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_download_container, FragmentJumpUtils.newMusicListFragment(
                            ModMgr.getListMgr().getDefaultList(ListType.LIST_DOWNLOAD_FINISHED)))
                    .commitAllowingStateLoss();
        }
    }
}
