package com.appbrain.c;

import java.io.IOException;

/**
 * Stand-in for the AppBrain SDK's message runtime (not served by any registry): a message that
 * knows its wire size, writes itself and gives a builder holding its fields.
 */
public interface o {
    /** The serialized size in bytes. */
    int I();

    void a(e output) throws IOException;

    /** A builder holding this message's fields. */
    p L();
}
