/*
 * Glide cache key built from an identifier, a timestamp and a version. equals, hashCode and the
 * disk-cache digest all use the same three values, so keys that compare equal also feed identical
 * bytes into the digest.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class DiskCacheKey implements Key {
    public final long timestamp;
    public final int version;
    @NonNull
    public final String identifier;

    public DiskCacheKey(@Nullable String identifier, long timestamp, int version) {
        // A null identifier becomes the empty string, so equals, hashCode and getBytes never meet
        // null.
        this.identifier = identifier == null ? "" : identifier;
        this.timestamp = timestamp;
        this.version = version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        DiskCacheKey key = (DiskCacheKey) obj;

        if (timestamp != key.timestamp) return false;
        if (version != key.version) return false;
        return identifier.equals(key.identifier);

    }

    @Override
    public int hashCode() {
        int code = identifier.hashCode();
        code = 31 * code + (int) (timestamp ^ (timestamp >>> 32));
        code = 31 * code + version;
        return code;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // 12 bytes hold the 8-byte long timestamp and then the 4-byte int version, in ByteBuffer's
        // default big-endian order.
        ByteBuffer buffer = ByteBuffer.allocate(12);
        buffer.putLong(timestamp).putInt(version);
        messageDigest.update(buffer.array());
        messageDigest.update(identifier.getBytes(CHARSET));
    }
}
