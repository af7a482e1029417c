/*
 * Reads the answer table from a frame's payload buffer. Each accessor finds its field through the
 * vtable and returns null, or 0 for time, when the server left the field out.
 */
package unnamed;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table of the evaluation server's answer (the payload of its frame): code (string,
 * field 0), message (string, field 1), data (string, field 2), time (server time in ms, field 3).
 */
public final class ResponseParser extends Table {

    public static ResponseParser getRootAsResponseParser(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ResponseParser table = new ResponseParser();
        table.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return table;
    }

    public String code() {
        // Vtable slots 4, 6, 8 and 10 are fields 0 to 3, and a zero offset means the field was
        // never written.
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String message() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String data() {
        int o = __offset(8);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public long time() {
        int o = __offset(10);
        // Reads eight bytes, little-endian, at the field's position.
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }
}
