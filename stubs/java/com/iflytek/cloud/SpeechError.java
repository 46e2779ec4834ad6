// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud): the "microphone" is SpeechRecognizer.say(text).
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** Nothing was said between start and stop. */
    public static final int NO_SPEECH = 10118;
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + "（错误码:" + errorCode + "）" : getMessage();
    }
}
