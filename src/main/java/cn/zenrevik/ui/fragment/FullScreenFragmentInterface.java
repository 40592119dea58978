package cn.zenrevik.ui.fragment;

/**
 * 标记接口: 实现此接口的Fragment会被添加到全屏容器中
 */

public interface FullScreenFragmentInterface {
}
