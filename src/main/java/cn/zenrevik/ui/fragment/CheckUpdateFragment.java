/*
 * Shows the installed version name under the common top bar. When the check button is tapped, it
 * starts an update check only if the network is available; otherwise it shows a toast and requests
 * nothing.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.zenrevik.base.util.DeviceUtils;
import cn.zenrevik.base.util.NetworkStateUtil;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.skin.SkinMgr;
import cn.zenrevik.mod.upgrade.UpgradeManager;
import cn.zenrevik.ui.QuickStateUtils;

/**
 * Shows the installed version (tv_version) and checks for a newer one with btn_check_update.
 */
public class CheckUpdateFragment extends BaseKuwoFragment {

    public CheckUpdateFragment() {
        setLayoutContentId(R.layout.fragment_check_update);
        setLayoutTopId(R.layout.layout_common_top);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        QuickStateUtils.topViewCreated(view, "检查更新");
        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        // The label is the localized version prefix, a space, then the version name. Its color is
        // read from the current skin once, when the view is created.
        tvVersion.setText(getString(R.string.version) + " " + DeviceUtils.VERSION_NAME);
        tvVersion.setTextColor(SkinMgr.getInstance().getSkinColor(R.color.text_color));
        view.findViewById(R.id.btn_check_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning here skips the update check entirely when there is no network.
                if (!NetworkStateUtil.isAvaliable()) {
                    ToastUtil.show(getString(R.string.network_no_available));
                    return;
                }
                UpgradeManager.checkUpdate();
            }
        });
    }
}
