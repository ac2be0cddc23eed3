package com.appbrain.c;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Stand-in for the message runtime's input (see o): hands the protocol buffer wire format on to
 * protobuf-javalite's CodedInputStream. Read errors come as UncheckedIOException, since the
 * generated parsers declare none.
 */
public final class d {
    private final CodedInputStream in;

    public d(InputStream input) {
        in = CodedInputStream.newInstance(input);
    }

    /** The next tag, or 0 at the end of the input or of the current message. */
    public int a() {
        try {
            return in.readTag();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public boolean d() {
        try {
            return in.readBool();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Skips the field with the given tag; false for an end-group tag. */
    public boolean b(int tag) {
        try {
            return in.skipField(tag);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a length-delimited message into the builder. */
    public void a(b builder, g registry) {
        try {
            int limit = in.pushLimit(in.readRawVarint32());
            builder.a(this, registry);
            in.checkLastTagWas(0);
            in.popLimit(limit);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
