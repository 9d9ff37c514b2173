/*
 * Singleton around the platform TextToSpeech engine that buffers text until the engine's init
 * callback reports success. playText and the callback both lock the instance, so each text is
 * either spoken at once or added to pending before the callback drains the list. The list is
 * cleared whether or not init succeeded.
 */
package com.utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 系统语音播报（中文）。引擎还没准备好时，先把要播的文字存起来，准备好后依次播出。
 */
public class SystemTTS {
    private static SystemTTS instance;
    private TextToSpeech textToSpeech;
    private final List<String> pending = new ArrayList<>();
    private boolean ready;

    private SystemTTS(Context context) {
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            synchronized (SystemTTS.this) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.CHINA);
                    ready = true;
                    for (String text : pending) {
                        speak(text);
                    }
                }
                pending.clear();
            }
        });
    }

    public static synchronized SystemTTS getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTTS(context);
        }
        return instance;
    }

    public synchronized void playText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (ready) {
            speak(text);
        } else {
            pending.add(text);
        }
    }

    private void speak(String text) {
        // QUEUE_ADD appends to the engine's queue instead of cutting off current speech, and
        // nanoTime supplies a fresh utterance id for each call.
        textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(System.nanoTime()));
    }
}
