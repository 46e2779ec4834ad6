// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud): the "microphone" is SpeechRecognizer.say(text).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
