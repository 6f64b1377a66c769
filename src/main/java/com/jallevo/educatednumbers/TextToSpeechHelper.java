/*
 * Wraps an Android TextToSpeech engine. The constructor starts the engine with this object as its
 * init listener. onInit marks the engine usable and picks a language. speak works only after that,
 * and shutdown releases the engine.
 */
package com.jallevo.educatednumbers;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TextToSpeechHelper implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    private Locale locale;
    private boolean ttsOn = false;

    public TextToSpeechHelper(Context context) {
        // Initialization completes later, in onInit; until then ttsOn stays false.
        tts = new TextToSpeech(context, this);
        locale = context.getResources().getConfiguration().locale;
    }

    public void shutdown() {
        tts.stop();
        tts.shutdown();
    }

    // Reads the text out loud once the engine has initialized successfully.
    @SuppressWarnings("deprecation")
    public void speak(String text) {
        // QUEUE_FLUSH drops anything still being spoken. On API 21 and later the overload with an
        // utterance id is used, passing null.
        if (ttsOn) if (Build.VERSION.SDK_INT >= 21) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onInit(int status) {
        try {
            if (status == TextToSpeech.SUCCESS) {
                ttsOn = true;
                int result = tts.isLanguageAvailable(locale);
                // The device locale is used only on an exact LANG_COUNTRY_AVAILABLE result. Any
                // other result, such as a language-only match, falls back to Locale.US.
                tts.setLanguage (result == TextToSpeech.LANG_COUNTRY_AVAILABLE ? locale : Locale.US);
            } else {
                ttsOn = false;
            }
        } catch (IllegalArgumentException e) {
            AppUtils.logDebug("tts init", e.toString());
            ttsOn = false;
        }

    }

}
