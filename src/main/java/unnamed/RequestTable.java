/*
 * Reads and writes the FlatBuffers frame of a speech evaluation exchange. To write, create the
 * headers and payload vectors first, then call startRequestTable, addHeaders, addPayload and
 * endRequestTable. To read, start at getRootAsRequestTable.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * FlatBuffers table of one speech-evaluation frame: headers (a vector of KeyValue tables,
 * field 0) and payload (bytes, field 1). The server's answers use the same frame, with a
 * ResponseParser table as payload.
 */
public final class RequestTable extends Table {

    public static RequestTable getRootAsRequestTable(ByteBuffer bb) {
        // FlatBuffers data is little-endian; the order is switched in place on the caller's
        // buffer.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        RequestTable table = new RequestTable();
        // The root table's offset is stored at the buffer's current position and counts from
        // there.
        table.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return table;
    }

    public ByteBuffer payloadAsByteBuffer() {
        // Vtable slot 6 is field 1; the result is a view of the payload bytes, or null when the
        // field is absent.
        return __vector_as_bytebuffer(6, 1);
    }

    public static int createHeadersVector(FlatBufferBuilder builder, int[] data) {
        builder.startVector(4, data.length, 4);
        // The builder writes back to front, so offsets are added in reverse to keep data[0] first.
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }

    public static int createPayloadVector(FlatBufferBuilder builder, byte[] data) {
        return builder.createByteVector(data);
    }

    public static void startRequestTable(FlatBufferBuilder builder) {
        builder.startTable(2);
    }

    public static void addHeaders(FlatBufferBuilder builder, int headersOffset) {
        // With default 0, an offset of 0 writes nothing and the field stays absent.
        builder.addOffset(0, headersOffset, 0);
    }

    public static void addPayload(FlatBufferBuilder builder, int payloadOffset) {
        builder.addOffset(1, payloadOffset, 0);
    }

    public static int endRequestTable(FlatBufferBuilder builder) {
        return builder.endTable();
    }
}
