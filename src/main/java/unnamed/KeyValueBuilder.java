/*
 * Writes one FlatBuffers table with two offset fields.
 */
package unnamed;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * FlatBuffers KeyValue table (a frame header): key (string, field 0), value (string, field 1).
 */
public final class KeyValueBuilder {

    public static int createKeyValue(FlatBufferBuilder builder, int keyOffset, int valueOffset) {
        builder.startTable(2);
        // The slot numbers, not the call order, decide where each field sits in the vtable. An
        // offset equal to the default 0 is left out of the table. The int returned by endTable is
        // the table's offset for the enclosing object.
        builder.addOffset(1, valueOffset, 0);
        builder.addOffset(0, keyOffset, 0);
        return builder.endTable();
    }
}
