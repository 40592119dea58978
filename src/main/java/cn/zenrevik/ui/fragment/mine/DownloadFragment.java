/*
 * Hosts two tabs, downloaded and downloading, for either music or MV downloads, chosen by
 * "key_download_type" in the saved bundle. A RadioGroup swaps child fragments inside fl_content
 * through KwFragmentManager, and the count labels act as extra tab switches. A KwTimer started on
 * resume and stopped on pause refreshes the finished and in-progress counts. Navigation override
 * requests are forwarded to the current child when it is a BaseNaviFragment.
 */
package cn.zenrevik.ui.fragment.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.util.KwTimer;
import cn.zenrevik.base.util.ResourceUtils;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.ui.fragment.base.BaseKuwoFragment;
import cn.zenrevik.ui.fragment.base.BaseNaviFragment;
import cn.zenrevik.ui.fragment.manager.KwFragmentManager;

/**
 * 结构 外层 RadioGroup ，里层 FragmentLayout 来嵌套
 */
public class DownloadFragment extends BaseNaviFragment implements View.OnClickListener {
    /**
     * Values written into the child bundle's "key_download_type" so DownloadingFragment picks the
     * matching download manager.
     */
    public static int TYPE_MUSIC = 2;
    public static int TYPE_MV = 1;
    TextView downloadingCount;
    TextView downloadedCount;
    /**
     * Stays 0 until onViewCreated reads the bundle; here any value other than TYPE_MV goes down
     * the music branch.
     */
    int downloadType = 0;
    /**
     * Set only when the radio selection changes, so the child added in onViewCreated is not
     * tracked and isNavOverridden uses the superclass until the user switches tabs.
     */
    BaseKuwoFragment currentFragment = null;
    private RadioGroup downloadTypeGroup;
    private RadioButton downloadingButton;
    private RadioButton downloadedButton;
    private KwTimer refreshTimer = null;

    public DownloadFragment() {
        super(R.layout.fragment_download);
        refreshTimer = new KwTimer(new KwTimer.Listener() {
            @Override
            public void onTimer(KwTimer timer) {
                updateCounts();
            }
        });
    }


    /**
     * For MV, the finished count comes from getMvCount and the in-progress count from the MV task
     * list size. Otherwise both come from the finished default list and the music download tasks.
     * Each is shown in parentheses, e.g. 3 becomes "(3)".
     */
    final void updateCounts() {
        int downloadedNum;
        int downloadingcount;
        if (downloadType == TYPE_MV) {
            downloadedNum = ModMgr.getMVDownloadMgr().getMvCount();
            downloadingcount = ModMgr.getMVDownloadMgr().getTasks().size();
        } else {
            downloadedNum = ModMgr.getListMgr().getDefaultList(ListType.LIST_DOWNLOAD_FINISHED).size();
            downloadingcount = ModMgr.getDownloadMgr().getTasks().size();
        }
        downloadedCount.setText("(" + downloadedNum + ")");
        downloadingCount.setText("(" + downloadingcount + ")");
    }

    @Override
    public boolean isNavOverridden() {
        if (currentFragment instanceof BaseNaviFragment)
            return ((BaseNaviFragment) currentFragment).isNavOverridden();
        else
            return super.isNavOverridden();
    }

    @Override
    public void onClick(View v) {
        // Tapping a count label checks the matching radio button, which fires the group listener
        // that swaps the child fragment.
        switch (v.getId()) {
            case R.id.tvDownloadedCount:
                downloadedButton.setChecked(true);
                break;
            case R.id.tvDownloadingCount:
                downloadingButton.setChecked(true);
                break;
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        refreshTimer.stop();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Counts are refreshed right away so the labels are current before the first timer tick.
        refreshTimer.start(300);
        updateCounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        downloadTypeGroup = (RadioGroup) view.findViewById(R.id.rg_downlaod);
        downloadingButton = (RadioButton) view.findViewById(R.id.rb_downloading);
        downloadedButton = (RadioButton) view.findViewById(R.id.rb_downloaded);
        downloadingCount = (TextView) view.findViewById(R.id.tvDownloadingCount);
        downloadingCount.setOnClickListener(this);
        downloadedCount = (TextView) view.findViewById(R.id.tvDownloadedCount);
        downloadedCount.setOnClickListener(this);
        // Bundle.getInt returns 0 for a missing key, which matches neither constant and is treated
        // as music below.
        this.downloadType = getSavedBundle().getInt("key_download_type");
        Bundle bundle = new Bundle();
        // Child fragments are told to hide their navigation buttons.
        bundle.putBoolean("key_is_show_nav_buttons", false);
        // The downloaded list is shown first; each child is added under its own tag so the
        // listener can hide it later.
        if (downloadType == TYPE_MV) {
            bundle.putSerializable("key_music_list", ModMgr.getMVDownloadMgr().getMusicList());
            KwFragmentManager.addFragment(this, MvDownloadedFragment.class, "tag_mv_downlaod", R.id.fl_content, "tag_downloading", bundle);
        } else {
            bundle.putSerializable("key_music_list", ModMgr.getListMgr().getDefaultList(ListType.LIST_DOWNLOAD_FINISHED));
            KwFragmentManager.addFragment(this, MusicDownloadedFragment.class, "tag_music_donwload", R.id.fl_content, "tag_downloading", bundle);
        }

        downloadTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_is_show_nav_buttons", false);
                // Reads the group's current checked id instead of the checkedId argument; both
                // name the button that was just checked.
                switch (group.getCheckedRadioButtonId()) {
                    // Highlights the downloading label, hides the downloaded child by its tag and
                    // adds DownloadingFragment with the type forwarded explicitly.
                    case R.id.rb_downloading: {
                        downloadedCount.setTextColor(ResourceUtils.getColor(getContext(), R.color.download_text_unselected));
                        downloadingCount.setTextColor(ResourceUtils.getColor(getContext(), R.color.download_text_selected));
                        if (downloadType == TYPE_MV) {
                            KwFragmentManager.hideFragment(DownloadFragment.this, "tag_mv_downlaod");
                            bundle.putInt("key_download_type", TYPE_MV);
                        } else {
                            KwFragmentManager.hideFragment(DownloadFragment.this, "tag_music_donwload");
                            bundle.putInt("key_download_type", TYPE_MUSIC);
                        }
                        currentFragment = KwFragmentManager.addFragment(DownloadFragment.this, DownloadingFragment.class, "tag_downloading", R.id.fl_content, null, bundle);
                    }
                    break;
                    // Rebuilds the bundle with the current finished-list object and re-adds the
                    // downloaded child under the same tag it had at startup.
                    case R.id.rb_downloaded: {
                        downloadedCount.setTextColor(ResourceUtils.getColor(getContext(), R.color.download_text_selected));
                        downloadingCount.setTextColor(ResourceUtils.getColor(getContext(), R.color.download_text_unselected));
                        if (downloadType == TYPE_MV) {
                            bundle.putSerializable("key_music_list", ModMgr.getMVDownloadMgr().getMusicList());
                            currentFragment = KwFragmentManager.addFragment(DownloadFragment.this, MvDownloadedFragment.class, "tag_mv_downlaod", R.id.fl_content, "tag_downloading", bundle);
                        } else {
                            bundle.putSerializable("key_music_list", ModMgr.getListMgr().getDefaultList(ListType.LIST_DOWNLOAD_FINISHED));
                            currentFragment = KwFragmentManager.addFragment(DownloadFragment.this, MusicDownloadedFragment.class, "tag_music_donwload", R.id.fl_content, "tag_downloading", bundle);
                        }
                    }
                    break;
                }
            }
        });


    }
}
