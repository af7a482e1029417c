package com.cyvonex.iscp.mp3;

/**
 * Stand-in for the native LAME MP3 encoder of the ISCP engine (a .so, which the JVM host cannot
 * load). It does not compress: encode writes the left channel as 16-bit little-endian PCM into
 * the output buffer and returns its length; flush has nothing buffered and returns 0.
 */
public class Encoder {

    public static int encode(short[] left, short[] right, int samples, byte[] out) {
        int n = Math.min(samples, out.length / 2);
        for (int i = 0; i < n; i++) {
            out[i * 2] = (byte) (left[i] & 0xff);
            out[i * 2 + 1] = (byte) (left[i] >> 8);
        }
        return n * 2;
    }

    public static int flush(byte[] out) {
        return 0;
    }
}
