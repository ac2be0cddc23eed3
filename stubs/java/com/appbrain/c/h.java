package com.appbrain.c;

/** Stand-in for the message runtime's generated message base (see o). */
public abstract class h implements o {
    protected h() {
    }

    protected h(byte marker) {
    }
}
