/*
 * Adds nothing to BaseQukuFragment, so all of its behaviour is inherited unchanged.
 */
package cn.zenrevik.ui.fragment.search;

import cn.zenrevik.ui.fragment.quku.BaseQukuFragment;

public class SearchAlbumMusicFragment extends BaseQukuFragment {
}
