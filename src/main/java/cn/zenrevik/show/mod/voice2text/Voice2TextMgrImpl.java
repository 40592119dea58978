/*
 * Drives speech-recognition sessions through the iFlytek SpeechRecognizer. startRecord clears
 * earlier results, then creates or reuses the recognizer on first use, then starts listening with
 * the $1 listener, which fills resultMap and publishes notices. stopRecord ends listening. The
 * module hooks init and release are empty, so setup happens only inside startRecord, and
 * stopRecord needs a prior startRecord because speechRecognizer starts out null.
 */
package cn.zenrevik.show.mod.voice2text;

import android.content.Context;

import cn.zenrevik.base.util.DirUtils;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Voice2TextMgrImpl implements IVoice2TextMgr {
    // Partial recognition results keyed by their sentence number, in arrival order
    HashMap resultMap = new LinkedHashMap();
    private Context appContext;
    private String engineType = "cloud";
    private InitListener initListener = new Voice2TextMgrImpl$2(this);
    private RecognizerListener recognizerListener = new Voice2TextMgrImpl$1(this);
    private SpeechRecognizer speechRecognizer;

    @Override
    public void init() {
    }

    @Override
    public void release() {
    }

    // Joins the first candidate word of every segment in the recognizer's JSON result
    public static String parseResult(String json) {
        StringBuffer ret = new StringBuffer();
        try {
            JSONArray words = new JSONObject(new JSONTokener(json)).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    private void initRecognizer(Context context) {
        this.appContext = context.getApplicationContext();
        // Parameters are applied only when this instance creates the recognizer. A recognizer
        // obtained from getRecognizer keeps whatever parameters it already has.
        if (SpeechRecognizer.getRecognizer() == null) {
            SpeechUtility.createUtility(this.appContext, "appid=YOUR_APP_ID");
            this.speechRecognizer = SpeechRecognizer.createRecognizer(this.appContext, this.initListener);
            setParams();
            return;
        }
        this.speechRecognizer = SpeechRecognizer.getRecognizer();
    }

    public void startRecord(Context ctx) {
        // Cleared before each session so that the joined final text holds only this session's
        // segments.
        this.resultMap.clear();
        // Setup runs while either field is unset, so normally it happens on the first call only.
        if (this.appContext == null || this.speechRecognizer == null) {
            initRecognizer(ctx);
        }
        this.speechRecognizer.startListening(this.recognizerListener);
    }

    public void stopRecord(Context ctx) {
        this.speechRecognizer.stopListening();
    }

    public void setParams() {
        // Setting "params" to null first resets any earlier parameters before the individual keys
        // below are applied.
        this.speechRecognizer.setParameter("params", null);
        this.speechRecognizer.setParameter("engine_type", this.engineType);
        this.speechRecognizer.setParameter("result_type", "json");
        this.speechRecognizer.setParameter("language", "zh_cn");
        this.speechRecognizer.setParameter("accent", "mandarin");
        // The begin and end silence timeouts are in milliseconds, so 10000 allows ten seconds of
        // silence at each end.
        this.speechRecognizer.setParameter("vad_bos", "10000");
        this.speechRecognizer.setParameter("vad_eos", "10000");
        this.speechRecognizer.setParameter("asr_ptt", "1");
        this.speechRecognizer.setParameter("audio_format", "wav");
        // The session audio is written as a wav file named iat.wav inside the directory DirUtils
        // returns for 33.
        this.speechRecognizer.setParameter("asr_audio_path", DirUtils.getDirectory(33) + "/iat.wav");
    }
}
