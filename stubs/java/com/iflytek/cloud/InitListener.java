// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud): the "microphone" is SpeechRecognizer.say(text).
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
