/*
 * Broadcasts live-play and audio events to registered observers. Each static method hands
 * MessageManager.sendNow an anonymous Caller keyed by OBSERVER_LIVEPLAY or OBSERVER_AUDIO. That
 * Caller's call() invokes one callback on its ob field, passing along the method's final arguments
 * captured by the closure. The class keeps no state.
 */
package cn.zenrevik.show.mod.liveplay;

import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.show.base.netrunner.HttpResultData;
import cn.zenrevik.show.core.observers.IAudioLiveObserver;
import cn.zenrevik.show.core.observers.ILivePlayObserver;

public final class SendNotice {
	/**
	 * The result object itself is handed over, so observers see whatever parseBody filled in,
	 * including a null roomInfo.
	 */
	public static void notifyLivePlayResult(final LivePlayResult result) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIVEPLAY, new MessageManager.Caller<ILivePlayObserver>() {
			@Override
			public void call() {
				ob.onLivePlayResult(result);
			}
		});
	}
	/**
	 * Always passes true as the first callback argument, followed by the two ids and the result.
	 */
	public static void notifyLivePlayResultWithIds(final String familyId, final String roomId, final LivePlayResult result) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIVEPLAY, new MessageManager.Caller<ILivePlayObserver>() {
			@Override
			public void call() {
				ob.onLivePlayResultWithIds(true, familyId, roomId, result);
			}
		});
	}
	public static void notifyLivePlayMessage(final String msg) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIVEPLAY, new MessageManager.Caller<ILivePlayObserver>() {
			@Override
			public void call() {
				ob.onLivePlayMessage(msg);
			}
		});
	}
	
	public static void notifyLivePlayEvent(final String id) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_LIVEPLAY, new MessageManager.Caller<ILivePlayObserver>() {
			@Override
			public void call() {
				ob.onLivePlayEvent(id);
			}
		});
	}


    /**
     * The four no-argument audio notifiers call onJoining, onEndJoin, onPlayUpdateJoinList and
     * onRejectRequest, in that order, so callers must pick a notifier by the callback it triggers.
     */
    public static void notifyAudioLiveStarted() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
            @Override
            public void call() {
                ob.onJoining();
            }
        });
    }

    public static void notifyAudioLiveUpdated() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
            @Override
            public void call() {
                ob.onEndJoin();
            }
        });
    }

    public static void notifyAudioLiveStopped() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
            @Override
            public void call() {
                ob.onPlayUpdateJoinList();
            }
        });
    }
    
    public static void notifyAudioLiveEnded() {
        MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
			@Override
			public void call() {
				ob.onRejectRequest();
			}
		});
    }

	/**
	 * Passes the HttpResultData to onCancelJoin, while notifyAudioResultReceived below passes its
	 * data to onRequestJoin.
	 */
	public static void notifyAudioResultFailed(final HttpResultData httpResultData) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
			@Override
			public void call() {
				ob.onCancelJoin(httpResultData);
			}
		});
	}

	public static void notifyAudioResultReceived(final HttpResultData resultData) {
		MessageManager.getInstance().sendNow(MessageID.OBSERVER_AUDIO, new MessageManager.Caller<IAudioLiveObserver>() {
			@Override
			public void call() {
				ob.onRequestJoin(resultData);
			}
		});
	}
}
