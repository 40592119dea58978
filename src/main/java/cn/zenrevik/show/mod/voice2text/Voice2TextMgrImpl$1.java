/*
 * Receives recognizer callbacks and turns them into observer notices. Each partial result is
 * parsed into text and stored in the owner's resultMap under its "sn" value. When the last result
 * arrives, the stored pieces are joined in map order and sent as a success with code -1. Errors
 * send a failure carrying the recognizer's code, the start of speech sends a begin notice, and the
 * remaining callbacks do nothing.
 */
package cn.zenrevik.show.mod.voice2text;

import android.os.Bundle;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class Voice2TextMgrImpl$1 implements RecognizerListener {
    final Voice2TextMgrImpl owner;

    Voice2TextMgrImpl$1(Voice2TextMgrImpl voice2TextMgrImpl) {
        this.owner = voice2TextMgrImpl;
    }

    public void onBeginOfSpeech() {
        SendNotice.notifyBegin();
    }

    /**
     * No notice is sent here; the final text reaches observers only through onResult with isLast
     * set.
     */
    public void onEndOfSpeech() {
    }

    public void onResult(RecognizerResult result, boolean isLast) {
        handleResult(result);
        if (isLast) {
            StringBuffer sb = new StringBuffer();
            // resultMap is a LinkedHashMap, so segments join in first-insertion order, and a
            // repeated sn replaces its text but keeps its place. For example, sn 1 "hello" and sn
            // 2 " world" give "hello world".
            for (String key : (Set<String>) this.owner.resultMap.keySet()) {
                sb.append((String) this.owner.resultMap.get(key));
            }
            SendNotice.notifyResult(true, sb.toString(), -1);
        }
    }

    private void handleResult(RecognizerResult result) {
        String text = Voice2TextMgrImpl.parseResult(result.getResultString());
        String sn = null;
        try {
            // If this JSON fails to parse, sn stays null and the text is stored under the null
            // key, which LinkedHashMap accepts. Each later unparsable result then overwrites that
            // same entry.
            sn = new JSONObject(result.getResultString()).optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.owner.resultMap.put(sn, text);
    }

    public void onError(SpeechError error) {
        SendNotice.notifyResult(false, null, error.getErrorCode());
    }

    public void onEvent(int eventType, int firstArg, int secondArg, Bundle extras) {
    }

    public void onVolumeChanged(int volume, byte[] data) {
    }
}
