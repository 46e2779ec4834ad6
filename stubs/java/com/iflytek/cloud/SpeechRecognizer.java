// Stand-in for iFlytek MSC speech recognition (com.iflytek.cloud): the "microphone" is SpeechRecognizer.say(text).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Recognises what was said into the microphone: a test or a run calls say(text) while (or before) listening;
 * stopListening() then writes the recording (silent 16 kHz mono WAV, 250 ms a character, at least 1 s) to
 * "asr_audio_path" and answers onResult with the text: plain when "result_type" is "plain", else iFlytek's JSON
 * ({"sn":1,"ls":true,"ws":[{"cw":[{"w":text}]}]}); "asr_ptt" other than "0" adds the closing "。". Nothing said:
 * onError(10118). Listener calls come on the main thread.
 */
public class SpeechRecognizer {
    private static final int SAMPLE_RATE = 16000;
    private static String spoken;
    private final Map<String, String> params = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer r = new SpeechRecognizer();
        if (initListener != null) {
            // Always reports code 0 (success) on the main thread, whereas the iFlytek SDK can pass
            // a nonzero error code to onInit.
            r.main.post(() -> initListener.onInit(0));
        }
        return r;
    }

    /** The microphone: what the user says next (kept until a recognizer stops listening). */
    public static synchronized void say(String text) {
        spoken = text;
    }

    private static synchronized String takeSpoken() {
        String s = spoken;
        spoken = null;
        return s;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    public int startListening(final RecognizerListener l) {
        listener = l;
        // Only onBeginOfSpeech is sent here; no audio is captured and onVolumeChanged never fires,
        // unlike the SDK, which reports volume while recording.
        main.post(l::onBeginOfSpeech);
        return 0;
    }

    public boolean isListening() {
        return listener != null;
    }

    /**
     * A session ends only through this call; the SDK can also end one on its own when the speaker
     * falls silent, which never happens here.
     */
    public void stopListening() {
        final RecognizerListener l = listener;
        if (l == null) {
            return;
        }
        listener = null;
        final String text = takeSpoken();
        String path = params.get("asr_audio_path");
        if (text != null && path != null) {
            try {
                writeWav(path, Math.max(1000, 250L * text.length()));
            } catch (IOException e) {
                main.post(() -> l.onError(new SpeechError(10102, "录音文件写入失败")));
                return;
            }
        }
        main.post(() -> {
            l.onEndOfSpeech();
            if (text == null || text.isEmpty()) {
                l.onError(new SpeechError(SpeechError.NO_SPEECH, "您好像没有说话哦"));
            } else {
                // One callback with isLast true; the SDK may first deliver several partial results
                // with isLast false.
                l.onResult(new RecognizerResult(format(text)), true);
            }
        });
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    private String format(String text) {
        if (!"0".equals(params.get("asr_ptt")) && !text.endsWith("。")) {
            text = text + "。";
        }
        if ("plain".equals(params.get("result_type"))) {
            return text;
        }
        try {
            JSONObject w = new JSONObject().put("sc", 0).put("w", text);
            JSONObject ws = new JSONObject().put("bg", 0).put("cw", new JSONArray().put(w));
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", new JSONArray().put(ws)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeWav(String path, long millis) throws IOException {
        int dataLen = (int) (SAMPLE_RATE * millis / 1000) * 2;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, 36 + dataLen, 4);
        put(h, 8, "WAVEfmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, 1, 2);
        le(h, 24, SAMPLE_RATE, 4);
        le(h, 28, SAMPLE_RATE * 2, 4);
        le(h, 32, 2, 2);
        le(h, 34, 16, 2);
        put(h, 36, "data");
        le(h, 40, dataLen, 4);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(h);
            out.write(new byte[dataLen]);
        }
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    private static void le(byte[] b, int at, int v, int n) {
        for (int i = 0; i < n; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
