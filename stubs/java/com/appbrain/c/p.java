package com.appbrain.c;

/** Stand-in for the message runtime's builder interface (see o). */
public interface p {
    /** Builds the message, failing if it is not initialized. */
    o g();

    /** Merges fields read from the input. */
    p b(d input, g registry);
}
