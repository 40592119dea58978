/*
 * Init callback for the recognizer created in Voice2TextMgrImpl.initRecognizer. Any non-zero code
 * shows a failure toast, and zero does nothing.
 */
package cn.zenrevik.show.mod.voice2text;

import cn.zenrevik.base.util.ToastUtil;

import com.iflytek.cloud.InitListener;

class Voice2TextMgrImpl$2 implements InitListener {
    final Voice2TextMgrImpl owner;

    Voice2TextMgrImpl$2(Voice2TextMgrImpl voice2TextMgrImpl) {
        this.owner = voice2TextMgrImpl;
    }

    public void onInit(int code) {
        if (code != 0) {
            ToastUtil.show("初始化失败");
        }
    }
}
