package cn.zenrevik.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.zenrevik.base.bean.Music;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.JumpUtils;
import cn.zenrevik.ui.fragment.mv.MVFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen MV page: plays an MV list from a position with the MV player page (MVFragment),
 * shown in layout_mv_container.
 */
public class MvFragment extends BaseKuwoFragment implements FullScreenFragmentInterface {

    public MvFragment() {
        setLayout(R.layout.fragment_mv_container);
    }

    /**
     * Opens the MV page on the MV at position of mvs (a list of Music).
     */
    public static void playMV(List mvs, int position) {
        if (mvs == null || mvs.isEmpty()) {
            return;
        }
        if (position < 0 || position >= mvs.size()) {
            position = 0;
        }
        Bundle args = new Bundle();
        args.putSerializable("music", (Music) mvs.get(position));
        args.putSerializable("musicList", new ArrayList(mvs));
        KwFragmentController.getInstance().showFragment(JumpUtils.TAG_MV, MvFragment.class, args);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(R.id.layout_mv_container) == null) {
            MVFragment mvFragment = new MVFragment();
            mvFragment.setSavedBundle(getKuwoBundle());
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.layout_mv_container, mvFragment)
                    .commitAllowingStateLoss();
        }
    }
}
