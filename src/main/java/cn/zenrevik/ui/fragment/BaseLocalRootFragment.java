/*
 * Base for local-music pages: on view creation it reads the source from the bundle and registers a
 * skin observer, which redraws whatever adapter a subclass has assigned whenever the skin changes.
 * The observer is detached in onDestroy.
 */
package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ISkinManagerObserver;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.mod.quku.SourceType;
import cn.zenrevik.ui.adapter.KuwoLocalAdapter;

public class BaseLocalRootFragment extends BaseKuwoFragment {
    public KuwoLocalAdapter adapter = null;
    protected SourceType sourceType;

    public BaseLocalRootFragment() {
        setLayoutContentId(R.layout.layout_content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().detachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getKuwoBundle();

        if (bundle != null) {
            sourceType = (SourceType) bundle.get("key_source");
        }

        // The adapter may still be null at this point, so the observer checks it on each skin
        // change.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_SKINMANAGER, skinManagerObserver);
    }

    /**
     * Only skin changes refresh the list; adding or deleting a skin has no effect here.
     */
    private ISkinManagerObserver skinManagerObserver = new ISkinManagerObserver() {

        public void ISkinManagerOb_AddSkin() {

        }

        @Override
        public void ISkinManagerOb_ChangeSkin() {
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }

        public void ISkinManagerOb_DeleteSkin() {

        }
    };
}
