package com.appbrain.c;

/** Stand-in for the message runtime's abstract builder (see o). */
public abstract class b implements p {
    /** Merges fields read from the input, up to its end or current limit. */
    public abstract b a(d input, g registry);
}
