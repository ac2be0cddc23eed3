package com.appbrain.c;

/** Stand-in for the message runtime's generated builder base (see o). */
public abstract class i extends b {
    /** A copy of this builder. */
    public abstract i e();
}
