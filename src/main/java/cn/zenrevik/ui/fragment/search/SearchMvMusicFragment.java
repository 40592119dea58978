/*
 * Adds nothing to BaseGridMusicInfoFragment; all of its behaviour is inherited.
 */
package cn.zenrevik.ui.fragment.search;

import cn.zenrevik.ui.fragment.quku.BaseGridMusicInfoFragment;

public class SearchMvMusicFragment extends BaseGridMusicInfoFragment {
}
