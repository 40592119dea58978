package cn.zenrevik.kwmusiccar;

import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.observers.ext.AppObserver;

/**
 * An app observer made from the splash screen's polling runner; it only stands for it when
 * observers are detached.
 */
public class AppObserverDetachRunner extends AppObserver {
    private final MessageManager.Runner runner;

    public AppObserverDetachRunner(MessageManager.Runner runner) {
        this.runner = runner;
    }
}
