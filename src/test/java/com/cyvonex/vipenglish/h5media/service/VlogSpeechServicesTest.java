/*
 * Records a short real-time take of one sentence through the shared VlogSpeechServices and checks
 * the evaluation it returns. The application context and recording permissions are set first, then
 * the engine is started on the singleton. requestPermissionAndRecord then begins recording, with a
 * listener that stores the result. About 200 ms later stopRecord ends the take, and the test polls
 * until the listener has run.
 */
package com.cyvonex.vipenglish.h5media.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.cyvonex.libraryeva.model.RefTextType;
import com.cyvonex.vipenglish.h5media.bean.SpeechDetailsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AppContextHolder;

/** Reading a vlog sentence aloud: the review gets the sentence's evaluation. */
@RunWith(RobolectricTestRunner.class)
public class VlogSpeechServicesTest {

    @Test
    public void readingASentenceGivesItsWordsAndRecording() throws Exception {
        AppContextHolder.setApplication(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An AtomicReference carries the result from the listener to the test thread, which polls
        // it below.
        AtomicReference<SpeechDetailsBean> result = new AtomicReference<>();
        VlogSpeechServices speech = VlogSpeechServices.getInstance();
        // The engine is started on the same singleton that the recording call uses, before
        // recording begins.
        speech.initEngine("YOUR_SPEECH_APP_ID", "YOUR_EVALUATE_APP_KEY");

        speech.requestPermissionAndRecord(activity, "Good morning", 20, RefTextType.en_sentence, false,
                new VlogSpeechServices.RecordListener() {
                    @Override
                    public void onGetResult(SpeechDetailsBean bean) {
                        result.set(bean);
                    }

                    @Override
                    public void onError(int errorType, String errorMessage) {
                    }
                });
        Thread.sleep(200);
        speech.stopRecord();
        // Polls at most 250 times, each with a 20 ms sleep and a drain of the main looper, about 5
        // s in all, so a result posted to the main thread gets delivered.
        for (int i = 0; i < 250 && result.get() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The sentence's words come back as separate details in reading order. getAudioUrl is a
        // URI whose path must point at a file that exists.
        assertEquals("Good", result.get().getDetails().get(0).getWord());
        assertEquals("morning", result.get().getDetails().get(1).getWord());
        assertTrue(new File(Uri.parse(result.get().getAudioUrl()).getPath()).exists());
    }
}
