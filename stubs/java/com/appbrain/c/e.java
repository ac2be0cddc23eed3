package com.appbrain.c;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the message runtime's output (see o): hands the protocol buffer wire format on to
 * protobuf-javalite's CodedOutputStream.
 */
public final class e {
    private final CodedOutputStream out;

    public e(OutputStream output) {
        out = CodedOutputStream.newInstance(output);
    }

    /** Size of a boolean field with the given number. */
    public static int a(int field) {
        return CodedOutputStream.computeBoolSize(field, false);
    }

    /** Size of a message field with the given number. */
    public static int b(int field, o message) {
        int size = message.I();
        return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
    }

    public void a(int field, boolean value) throws IOException {
        out.writeBool(field, value);
    }

    public void a(int field, o message) throws IOException {
        out.writeTag(field, WireFormat.WIRETYPE_LENGTH_DELIMITED);
        out.writeUInt32NoTag(message.I());
        message.a(this);
    }

    /** Writes out what is buffered. */
    public void a() throws IOException {
        out.flush();
    }
}
