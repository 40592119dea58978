/*
 * Turns a play-all-music broadcast into playback: the intent's extras go to KwCarPlay, either
 * played at once or passed along when the main screen is started, depending on whether
 * MainActivity has an instance.
 */
package cn.zenrevik.kwmusiccar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PlayMusicReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras are ignored even when the action matches, because the bundle
        // is all that gets handed on.
        if (bundle != null) {
            if (action.equals("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC")) {
                // Play directly if the main screen is alive, otherwise launch it with the list
                if (MainActivity.getInstance() != null) {
                    KwCarPlay.playMusicList(bundle);
                } else {
                    KwCarPlay.startActivityPlayMuisics(context, bundle);
                }
            }
        }
    }
}
