package cn.zenrevik.kwmusiccar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import cn.zenrevik.base.bean.ListType;
import cn.zenrevik.base.bean.Music;
import cn.zenrevik.base.bean.MusicListMem;
import cn.zenrevik.core.modulemgr.ModMgr;

import java.util.ArrayList;

/**
 * The car's side of the player: the broadcasts that tell the car what plays, the media buttons,
 * and the song lists that other apps send to play.
 */
public class KwCarPlay {
    public static final String ACTION_PLAYER_STATUS = "cn.zenrevik.kwmusicauto.action.PLAYER_STATUS";
    public static final String ACTION_PLAYER_MODE = "cn.zenrevik.kwmusicauto.action.PLAYER_MODE";
    public static final String ACTION_PLAY_END = "cn.zenrevik.kwmusicauto.action.PLAY_END";
    public static final String ACTION_AUDIO_FOCUS = "cn.zenrevik.kwmusicauto.action.AUDIO_FOCUS";
    public static final String ACTION_PAY_SONG = "cn.zenrevik.kwmusicauto.action.PAY_SONG";
    /** The songs of a PLAY_ALL_MUSIC action: a list of bundles with name, artist, album, rid and path. */
    public static final String KEY_MUSIC_LIST = "music_list";
    public static final String KEY_PLAY_INDEX = "play_index";

    /** Set when the last pause came from the car's buttons, so losing and regaining focus keeps it paused. */
    private static boolean receiverPause = false;
    private static boolean nowPlayingListLoadComplete = false;

    public static boolean isReceiverPause() {
        return receiverPause;
    }

    public static void resetReceiverPause() {
        receiverPause = false;
    }

    static void pauseFromReceiver() {
        ModMgr.getPlayControl().pause();
        receiverPause = true;
    }

    public static void setNowPlayingListLoadComplete(boolean complete) {
        nowPlayingListLoadComplete = complete;
    }

    public static void registerMediaButtonEventReveiver(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.registerMediaButtonEventReceiver(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
        }
    }

    public static void unRegisterMediaButtonEventReceiver(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.unregisterMediaButtonEventReceiver(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
        }
    }

    private static void send(Context context, Intent intent) {
        if (context != null) {
            context.sendBroadcast(intent);
        }
    }

    private static Intent withMusic(Intent intent, Music music) {
        if (music != null) {
            intent.putExtra("name", music.name).putExtra("artist", music.artist)
                    .putExtra("album", music.album).putExtra("rid", music.rid);
        }
        return intent;
    }

    /** status is a PlayProxy.Status ordinal. */
    public static void sendPlayerStatusBroadcast(Context context, int status, Music music) {
        send(context, withMusic(new Intent(ACTION_PLAYER_STATUS).putExtra("status", status), music));
    }

    public static void sendPlayerModeBroadcast(Context context, int mode) {
        send(context, new Intent(ACTION_PLAYER_MODE).putExtra("mode", mode));
    }

    public static void sendPlayEndBroadcast(Context context, int endType) {
        send(context, new Intent(ACTION_PLAY_END).putExtra("end_type", endType));
    }

    /** type 1 is a loss of focus, 2 a gain. */
    public static void sendAudioFocusToClientBroadcast(Context context, int type, boolean byClient) {
        send(context, new Intent(ACTION_AUDIO_FOCUS).putExtra("type", type).putExtra("by_client", byClient));
    }

    /** Tells the car that a song needs paying for; type is the kind of charge. */
    public static void sendPaySongAction(Context context, Music music, int type) {
        send(context, withMusic(new Intent(ACTION_PAY_SONG).putExtra("type", type), music));
    }

    /** Plays the songs of a PLAY_ALL_MUSIC action from its play index. */
    public static void playMusicList(Bundle bundle) {
        ArrayList<Bundle> songs = bundle.getParcelableArrayList(KEY_MUSIC_LIST);
        if (songs == null || songs.isEmpty()) {
            return;
        }
        MusicListMem list = new MusicListMem(ListType.LIST_TEMPORARY);
        for (Bundle song : songs) {
            Music music = new Music();
            music.name = song.getString("name");
            music.artist = song.getString("artist");
            music.album = song.getString("album");
            music.rid = song.getLong("rid");
            music.filePath = song.getString("path");
            list.add(music);
        }
        int index = bundle.getInt(KEY_PLAY_INDEX, 0);
        ModMgr.getPlayControl().playMusicListAt(list, index < 0 || index >= songs.size() ? 0 : index);
    }

    /** With no main screen yet, the app starts and the list plays once it is up. */
    public static void startActivityPlayMuisics(Context context, Bundle bundle) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setAction("cn.zenrevik.kwmusicauto.action.vip.PLAY_ALL_MUSIC");
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
