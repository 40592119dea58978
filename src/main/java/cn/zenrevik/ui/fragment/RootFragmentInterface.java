package cn.zenrevik.ui.fragment;

/**
 * Marks a fragment that KwFragmentController keeps as a root page: it is only hidden and shown,
 * and showing it clears the fragments stacked above the previous root.
 */
public interface RootFragmentInterface {
}
