/*
 * Round-trip tests around x and y. booleans() writes wire bytes with protobuf's CodedOutputStream,
 * parse() reads bytes through com.appbrain.c.d into x.i() and out with a(), and write() serialises
 * through com.appbrain.c.e. Each test builds values in several ways and compares the accessor
 * results, the items counts and the written bytes. Byte equality serves as the equality check
 * between two values.
 */
package com.appbrain.f;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedOutputStream;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** The AppBrain message x and its builder y, through the stand-in runtime. */
public class MessageTest {

    private static byte[] write(com.appbrain.c.o message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        com.appbrain.c.e output = new com.appbrain.c.e(bytes);
        message.a(output);
        output.a();
        return bytes.toByteArray();
    }

    private static x parse(byte[] bytes) {
        com.appbrain.c.d input = new com.appbrain.c.d(new ByteArrayInputStream(bytes));
        return ((y) x.i().b(input, new com.appbrain.c.g())).a();
    }

    /** Field 2 true and field 4 false, as another writer would send them. */
    private static byte[] booleans(boolean second, boolean fourth) throws Exception {
        // flush() is needed because CodedOutputStream buffers its output, and without it the array
        // could come back empty.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        // writeBool writes a field even when it is false. For booleans(true, false) the bytes are
        // tag 0x10, value 1, tag 0x20, value 0, four bytes in all, since a tag is the field number
        // shifted left by three.
        out.writeBool(2, second);
        out.writeBool(4, fourth);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void builtMessageWritesItsSizeAndParsesBackEqual() throws Exception {
        // Parses the two booleans, adds one j.az() and two d.g() values through the builder, then
        // finishes with a().
        x message = ((y) x.i().b(new com.appbrain.c.d(new ByteArrayInputStream(booleans(true, false))),
                new com.appbrain.c.g())).a(j.az()).a(d.g()).a(d.g()).a();
        assertTrue(message.b() && message.d() && message.f());
        assertTrue(message.e());
        assertFalse(message.g());
        assertEquals(2, message.items.size());

        byte[] bytes = write(message);
        // I() must equal the length of what write() produced for the same value.
        assertEquals(message.I(), bytes.length);
        x back = parse(bytes);
        assertTrue(back.b() && back.d() && back.f() && back.e() && !back.g());
        assertEquals(2, back.items.size());
        // Writing the parsed copy must give identical bytes, so presence and order survive the
        // round trip.
        assertArrayEquals(bytes, write(back));
    }

    @Test
    public void mergeTakesPresentFieldsAndAppendsItems() throws Exception {
        x first = x.i().a(j.az()).a(d.g()).a();
        x second = parse(booleans(false, true));
        // The merge order is first, then second, then a value holding one d.g(). The assertions
        // expect two items, e() false and g() true, the booleans coming from second.
        x merged = x.i().a(first).a(second).a(x.i().a(d.g()).a()).a();
        assertTrue(merged.b() && merged.d() && merged.f());
        assertFalse(merged.e());
        assertTrue(merged.g());
        assertEquals(2, merged.items.size());
        // first still holds one item after the merge, so merging does not change its source.
        assertEquals(1, first.items.size());
        // x.a() has none of b(), d() and f() true.
        assertFalse(x.a().b() || x.a().d() || x.a().f());
    }

    @Test
    public void toBuilderAndCloneKeepEveryField() throws Exception {
        x message = parse(booleans(true, true));
        byte[] bytes = write(message);
        assertArrayEquals(bytes, write(message.L().g()));
        y builder = x.i().a(message);
        assertArrayEquals(bytes, write(((y) builder.e()).a()));
        // A value built with nothing set writes zero bytes.
        assertArrayEquals(new byte[0], write(x.i().a()));
    }
}
