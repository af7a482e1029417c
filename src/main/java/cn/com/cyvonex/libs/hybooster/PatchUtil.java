/*
 * Rebuilds a file in memory from an old file and a bsdiff patch. The patch's 32-byte header gives
 * the lengths of a control block and a diff block, and the rest of the patch is the extra block.
 * Each block is bzip2-compressed and read through its own stream. Every control triple copies diff
 * bytes added to old bytes, then copies extra bytes, then moves the old position. The result is
 * written to newPath only after all of it is built.
 */
package cn.com.cyvonex.libs.hybooster;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Applies a bsdiff (BSDIFF40) patch: oldFile + patch gives the new offline package.
 */
public final class PatchUtil {

    private PatchUtil() {
    }

    public static void patch(String oldPath, String newPath, String patchPath) throws IOException {
        byte[] old = Files.readAllBytes(new File(oldPath).toPath());
        byte[] patch = Files.readAllBytes(new File(patchPath).toPath());
        // Header layout: 8 magic bytes, then ctrlLen at offset 8, diffLen at offset 16 and the new
        // file size at offset 24, each in offtin's encoding.
        if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
            throw new IOException("not a bsdiff patch");
        }
        long ctrlLen = offtin(patch, 8);
        long diffLen = offtin(patch, 16);
        long newSize = offtin(patch, 24);
        // The two length-prefixed blocks must fit in the patch after the header; whatever remains
        // is the extra block.
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt bsdiff patch");
        }
        byte[] result = new byte[(int) newSize];
        try (DataInputStream ctrl = block(patch, 32, ctrlLen);
             DataInputStream diff = block(patch, 32 + ctrlLen, diffLen);
             DataInputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen)) {
            byte[] buf = new byte[8];
            int oldPos = 0;
            int newPos = 0;
            while (newPos < newSize) {
                long[] c = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrl.readFully(buf);
                    c[i] = offtin(buf, 0);
                }
                // c[0] bytes come from diff plus old and c[1] bytes from extra. c[2] is not
                // range-checked and may be negative, which moves the old position backwards.
                if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
                    throw new IOException("corrupt bsdiff patch");
                }
                diff.readFully(result, newPos, (int) c[0]);
                for (int i = 0; i < c[0]; i++) {
                    // Old bytes outside the old file count as zero, so the diff byte is kept as
                    // is. Additions wrap in the byte: diff byte 0x03 plus old byte 0xFE gives
                    // 0x01.
                    if (oldPos + i >= 0 && oldPos + i < old.length) {
                        result[newPos + i] += old[oldPos + i];
                    }
                }
                newPos += c[0];
                oldPos += c[0];
                if (newPos + c[1] > newSize) {
                    throw new IOException("corrupt bsdiff patch");
                }
                extra.readFully(result, newPos, (int) c[1]);
                newPos += c[1];
                oldPos += c[2];
            }
        }
        try (FileOutputStream out = new FileOutputStream(newPath)) {
            out.write(result);
        }
    }

    private static DataInputStream block(byte[] patch, long offset, long length) throws IOException {
        InputStream in = new ByteArrayInputStream(patch, (int) offset, (int) length);
        return new DataInputStream(new BZip2CompressorInputStream(in));
    }

    /** bsdiff's 8-byte little-endian sign-magnitude integer. */
    private static long offtin(byte[] buf, int offset) {
        // Example: bytes 05 01 00 00 00 00 00 80 give the magnitude 0x0105 = 261, and the set top
        // bit makes the result -261.
        long y = buf[offset + 7] & 0x7f;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (buf[offset + i] & 0xff);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
