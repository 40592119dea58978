/*
 * Popup that records speech, shows the recognized text and hands it to a send listener, with a
 * usage cap that depends on the user's rich level. show() checks the cap, then permission and a
 * microphone probe, then starts recording. The voice observer starts a ten-second animation whose
 * listeners count down and stop recording when it ends or is cancelled. Results move the confirm
 * button through state 0 (recording, a tap stops), 1 (failed, a tap records again) and 2 (text
 * ready, a tap sends). A successful send increments the use count and saves it in shared
 * preferences.
 */
package cn.zenrevik.show.ui.room.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zenrevik.base.log.LogMgr;
import cn.zenrevik.base.permission.core.Callback;
import cn.zenrevik.base.util.ToastUtil;
import cn.zenrevik.core.messagemgr.MessageID;
import cn.zenrevik.core.messagemgr.MessageManager;
import cn.zenrevik.core.modulemgr.ModMgr;
import cn.zenrevik.base.util.StringUtils;
import cn.zenrevik.kwmusiccas.R;
import cn.zenrevik.show.base.bean.UserPageInfo;
import cn.zenrevik.show.base.utils.PermissionsUtil;
import cn.zenrevik.show.base.utils.SharedPreferenceUtil;
import cn.zenrevik.show.core.observers.ext.Voice2TextObserver;
import cn.zenrevik.show.live.activities.MainActivity;
import cn.zenrevik.show.mod.voice2text.SendNotice;

import org.json.JSONException;
import org.json.JSONObject;

public class Voice2TextPopupWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private TextView voiceText;
    ProgressBar progressBar;
    TextView timerText;
    private Button cancelButton;
    Button sureButton;
    TextView noteText;
    View waitView;

    private ValueAnimator progressAnimator;
    private SharedPreferenceUtil prefs;
    Context context;
    private Voice2TextPopupWindow$UseTimesItem useTimes;
    int state = 0; // 0 for recording, 1 for retry after a failure, 2 for a result ready to send

    private Voice2TextPopupWindow$SendButtonClickListener sendListener = null;

    private PopupWindow.OnDismissListener dismissListener = new Voice2TextPopupWindow$3(this);

    private Voice2TextObserver voiceObserver = new Voice2TextPopupWindow$4(this);

    private Callback permissionCallback = new Voice2TextPopupWindow$5(this);

    /**
     * Builds the countdown from the elapsed second as remains = 10 - second, so second 3 gives
     * "7S…". The leading digits are enlarged 1.53 times: two characters when remains is 10,
     * otherwise one.
     */
    private void setTimerText(int second) {
        final int MaxSeconds = 10;
        int remains = MaxSeconds - second;
        String text = remains + "S语音录制中...";
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new RelativeSizeSpan(1.53f), 0, remains >= 10 ? 2 : 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        timerText.setText(ss);
    }

    // Lets the animator listener reach the private method.
    static void accessSetTimerText(Voice2TextPopupWindow window, int second) {
        window.setTimerText(second);
    }

    /**
     * Loads the stored counter for uid from preferences. With no record yet, it creates a counter
     * at zero with the user's current rich level. A stored record is parsed from JSON, with
     * missing fields falling back to optString/optInt defaults; on a parse error useTimes keeps
     * its previous value.
     */
    private void readUseTimes(String uid, UserPageInfo userInfo) {
        String timesJson = prefs.getString("voice2text_times_" + uid, "");
        LogMgr.log("Voice2TextPopupWindow", "readUseTimes: uid = " + uid + " timesJson = " + timesJson);
        if (TextUtils.isEmpty(timesJson)) {
            useTimes = new Voice2TextPopupWindow$UseTimesItem(this);
            useTimes.uid = uid;
            useTimes.richLevel = userInfo.getRichLvl();
            useTimes.useTimes = 0;
        } else {
            try {
                JSONObject json = new JSONObject(timesJson);
                useTimes = new Voice2TextPopupWindow$UseTimesItem(this);
                useTimes.uid = json.optString("uid");
                useTimes.richLevel = json.optString("richLevel");
                useTimes.useTimes = json.optInt("useTimes");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A false result, empty text, or text of two characters or fewer (such as "ab") counts as
     * failure: it shows a retry note and sets state 1, and error code 20001 picks the network
     * note. Otherwise the text is shown and state 2 waits for send. The progress views are hidden
     * in both cases.
     */
    final void onRecognitionResult(boolean result, String text, int errorCode) {
        waitView.setVisibility(View.GONE);
        if (!result || !StringUtils.isNotEmpty(text) || text.length() <= 2) {
            sureButton.setText("重新录制");
            if (errorCode == 20001) {
                noteText.setText("网络错误，请重试");
            } else {
                noteText.setText("无法识别，请重试");
            }
            noteText.setVisibility(View.VISIBLE);
            state = 1;
        } else {
            voiceText.setText(text);
            voiceText.setVisibility(View.VISIBLE);
            sureButton.setText("发送");
            state = 2;
        }
        progressBar.setVisibility(View.INVISIBLE);
        timerText.setVisibility(View.INVISIBLE);
    }

    /**
     * When audio permission is missing, starts an asynchronous request through MainActivity's
     * instance and reports false at once; permissionCallback only logs the answer.
     */
    private boolean checkPermission(Context context) {
        if (!PermissionsUtil.hasAudioPermission(MainActivity.getInstance())) {
            PermissionsUtil.requestAudioPermission(MainActivity.getInstance(), permissionCallback);
            return false;
        }
        return true;
    }

    public Voice2TextPopupWindow(Context context, int screenWidth) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.kwjx_voice2text_page, null);
        setContentView(rootView);
        // Width is the screen width minus twice the x14 dimension, one margin on each side.
        setWidth(screenWidth - context.getResources().getDimensionPixelSize(R.dimen.x14) * 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Taps outside do not close the popup.
        setOutsideTouchable(false);
        setOnDismissListener(dismissListener);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        initViews();
        // Attached after initViews, so observer callbacks that write to sureButton and the
        // progress views find them already looked up.
        MessageManager.getInstance().attachObserver(MessageID.OBSERVER_VOICE2TEXT, voiceObserver);
        prefs = new SharedPreferenceUtil(context);
    }

    private void initViews() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_record);
        timerText = (TextView) rootView.findViewById(R.id.tv_timer);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        sureButton = (Button) rootView.findViewById(R.id.btn_sure);
        noteText = (TextView) rootView.findViewById(R.id.tv_note);
        waitView = rootView.findViewById(R.id.pb_wait);
        state = 0;
        voiceText = (TextView) rootView.findViewById(R.id.et_voice_text);
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // Shows the full 10-second count before recording starts.
        setTimerText(0);
    }

    /**
     * The animator is built once with its two listeners and then reused. It runs from 0 to 100
     * over 10000 ms with a linear interpolator, so each tenth of the value is one second.
     */
    final void startProgress() {
        if (progressAnimator == null) {
            progressAnimator = ValueAnimator.ofInt(0, 100);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addListener(new Voice2TextPopupWindow$1(this));
            progressAnimator.addUpdateListener(new Voice2TextPopupWindow$2(this));
            progressAnimator.setDuration(10000);
        }
        progressAnimator.start();
    }

    /**
     * Cancelling a running animator fires onAnimationCancel, which stops recording and shows the
     * wait view; without an animator nothing happens.
     */
    final void stopProgress() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
    }

    /**
     * Probes the microphone by briefly opening and starting a 44100 Hz stereo 16-bit AudioRecord
     * with the minimum buffer size. Any state other than recording, or an IllegalStateException,
     * means recording is unavailable. On success the recorder is stopped and released before
     * returning true.
     */
    private boolean canRecord() {
        AudioRecord audioRecord = null;
        try {
            int bufferSizeInBytes = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                    AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
            audioRecord.startRecording();
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                audioRecord.release();
                return false;
            }
            audioRecord.stop();
            audioRecord.release();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Counts one use and saves it; users with a high rich level are skipped. The counter is
     * incremented before serializing, so a JSON failure still leaves it raised in memory. The
     * record is stored under the current user's uid key.
     */
    private void saveUseTimes() {
        if (isHighRichLevel()) {
            return;
        }
        useTimes.useTimes++;
        JSONObject json = new JSONObject();
        try {
            json.put("uid", useTimes.uid);
            json.put("richLevel", useTimes.richLevel);
            json.put("useTimes", useTimes.useTimes);
        } catch (JSONException e) {
            json = null;
            e.printStackTrace();
        }
        if (json != null) {
            String uid = ModMgr.getUserinfoXCMgr().getCurrentUid();
            prefs.saveString("voice2text_times_" + uid, json.toString());
            LogMgr.log("Voice2TextPopupWindow", "updateAndSaveUseTimes: uid = " + uid
                    + " json = " + json.toString());
        }
    }

    /**
     * Keeps useTimes matched to the signed-in user. An empty uid leaves it untouched, and with no
     * cached counter one is read. The same uid only refreshes the rich level, while a different
     * uid runs saveUseTimes before reading the new user's record.
     */
    private void loadUseTimes() {
        final String curUid = ModMgr.getUserinfoXCMgr().getCurrentUid();
        UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getUserPageInfo();
        if (TextUtils.isEmpty(curUid)) {
            return;
        }
        if (useTimes == null) {
            readUseTimes(curUid, userInfo);
        } else if (curUid.equals(useTimes.uid)) {
            if (!userInfo.getRichLvl().equals(useTimes.richLevel)) {
                useTimes.richLevel = userInfo.getRichLvl();
            }
        } else {
            saveUseTimes();
            readUseTimes(curUid, userInfo);
        }
    }

    /**
     * Parses the rich level as a number; 3 or above is exempt from the cap and from counting. An
     * empty level counts as not high.
     */
    private boolean isHighRichLevel() {
        UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getUserPageInfo();
        final int AllowHighRichLevel = 3;
        return !TextUtils.isEmpty(userInfo.getRichLvl())
                && Integer.valueOf(userInfo.getRichLvl()) >= AllowHighRichLevel;
    }

    /**
     * Caps use by rich level: level 0 allows 10 uses, 1 allows 40 and 2 allows 80. For example,
     * level 1 with 40 stored uses shows a toast and returns false. Levels 3 and up return early,
     * and any other level passes with no cap.
     */
    private boolean checkUseLimit() {
        if (isHighRichLevel()) {
            return true;
        }
        loadUseTimes();
        UserPageInfo userInfo = ModMgr.getUserinfoXCMgr().getUserPageInfo();
        if ("0".equals(userInfo.getRichLvl())) {
            if (useTimes.useTimes >= 10) {
                ToastUtil.show(context.getResources().getString(R.string.voice2text_rich_level_0));
                return false;
            }
        } else if ("1".equals(userInfo.getRichLvl())) {
            if (useTimes.useTimes >= 40) {
                ToastUtil.show(context.getResources().getString(R.string.voice2text_rich_level_1));
                return false;
            }
        } else if ("2".equals(userInfo.getRichLvl())) {
            if (useTimes.useTimes >= 80) {
                ToastUtil.show(context.getResources().getString(R.string.voice2text_rich_level_2));
                return false;
            }
        }
        return true;
    }

    /**
     * The cap is checked first, then permission and microphone; the popup appears centered only
     * when recording actually started.
     */
    public void show(View parent) {
        if (checkUseLimit()) {
            if (tryStartRecording()) {
                showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }
    }

    public void setSendButtonClickListener(Voice2TextPopupWindow$SendButtonClickListener listener) {
        sendListener = listener;
    }

    /**
     * Resets the popup to recording (state 0, empty hidden text, no note), starts the recorder and
     * broadcasts that voice input is active; the dismiss listener later broadcasts the opposite.
     * The countdown starts only when the observer reports that speech input began.
     */
    public boolean tryStartRecording() {
        if (!checkPermission(context)) {
            ToastUtil.show("没有对应的权限");
            return false;
        }
        if (!canRecord()) {
            ToastUtil.show("设备暂时不能使用录音功能。请到设置中确认是否开启录音权限");
            return false;
        }
        sureButton.setText("说完了");
        state = 0;
        voiceText.setText("");
        voiceText.setVisibility(View.INVISIBLE);
        noteText.setVisibility(View.GONE);
        ModMgr.getVoice2TextMgr().startRecord(context);
        SendNotice.notifyStatus(true);
        return true;
    }

    @Override
    public void dismiss() {
        // The dismiss listener calls stopProgress as well.
        super.dismiss();
        stopProgress();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_sure:
                // Every tap on the confirm button clears the note before acting on state.
                noteText.setVisibility(View.GONE);
                switch (state) {
                    case 0:
                        // Ends recording early: cancelling the animation stops the recorder, and
                        // the result arrives through the observer.
                        stopProgress();
                        break;
                    case 1:
                        // Retries recording; the observer's onVoiceBegin sets state back to 0 and
                        // restarts the countdown.
                        ModMgr.getVoice2TextMgr().startRecord(context);
                        break;
                    case 2:
                        // The use is counted and the popup closed only when the listener accepts
                        // the text; with no listener, or a false return, the popup stays open in
                        // state 2.
                        if (sendListener != null && sendListener.onSendText(voiceText.getText().toString())) {
                            saveUseTimes();
                            dismiss();
                        }
                        break;
                }
                break;
        }
    }
}
