/*
 * Checks that a PlayerReceiver sends PCM to the Robolectric audio track only between start() and
 * stop(), and passes video frames and online/offline signals to its PushVideoListener in the order
 * they are called. The shadow listener collects every written buffer into played, so the number of
 * played buffers shows whether a push reached the output.
 */
package com.cyvonex.sdk.falcon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.cyvonex.sdk.falcon.player.PlayerReceiver;
import com.cyvonex.sdk.falcon.player.interfaces.PushVideoListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayList;
import java.util.List;

/** A live stream's player: PCM to the audio output while playing, frames to the video view. */
@RunWith(RobolectricTestRunner.class)
public class PlayerReceiverTest {
    /**
     * Buffers written to any shadowed AudioTrack, in write order; each entry is the data array
     * handed to the listener.
     */
    private final List<byte[]> played = new ArrayList<>();
    /**
     * Added at the start of the test and removed in tearDown, because ShadowAudioTrack keeps its
     * listeners through static methods and a leftover one would go on collecting for a finished
     * test.
     */
    private final ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> played.add(data);

    @After
    public void tearDown() {
        ShadowAudioTrack.removeAudioDataListener(output);
    }

    @Test
    public void playsPcmWhileStartedAndHandsFramesToTheView() {
        ShadowAudioTrack.addAudioDataListener(output);
        PlayerReceiver receiver = new PlayerReceiver();
        List<String> view = new ArrayList<>();
        receiver.setPushVideoCallBack(new PushVideoListener() {
            @Override
            public void pushVideoData(byte[] bytes, int readSize, int frameType) {
                view.add("frame " + readSize + "/" + frameType);
            }

            @Override
            public void offLine() {
                view.add("offline");
            }

            @Override
            public void onLine() {
                view.add("online");
            }
        });

        receiver.pushPcmData(1, new byte[]{1, 2});
        // Before start() nothing is written, so the two-byte buffer leaves played empty.
        assertEquals(0, played.size());

        receiver.start();
        receiver.pushPcmData(1, new byte[]{3, 4, 5, 6});
        // Once started, the four-byte push is written as one buffer with the same bytes.
        assertEquals(1, played.size());
        assertArrayEquals(new byte[]{3, 4, 5, 6}, played.get(0));

        receiver.stop();
        receiver.pushPcmData(1, new byte[]{7, 8});
        // After stop() nothing more is written, so the count stays at the one buffer from the
        // started phase.
        assertEquals(1, played.size());

        receiver.onLine();
        receiver.pushVideoData(new byte[6], 6, 1);
        receiver.offLine();
        // The view sees the three calls in the order made, with readSize 6 and frameType 1
        // formatted as "frame 6/1".
        assertEquals(List.of("online", "frame 6/1", "offline"), view);
        receiver.release();
    }
}
