/*
 * Callbacks for audio-ad icons: show, hide, carousel, and a heap change reported as min and max
 * entities with their counts.
 */
package cn.zenrevik.core.observers;

import cn.zenrevik.core.messagemgr.IObserverBase;
import cn.zenrevik.kwmusiccar.ad.entity.AdIconEntity;

public interface IAudioAdIconObserver extends IObserverBase {
	
	void IAudioAd_ShowIcon(AdIconEntity entity);
	
	void IAudioAd_HidIcon(AdIconEntity entity);

	void IAudioAd_HeapIconsChanged(AdIconEntity min, int minCnt, AdIconEntity max, int maxCnt);

	void IAudioAd_CarouselIcons(AdIconEntity entity);
}
