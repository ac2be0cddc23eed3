package com.appbrain.c;

/** Stand-in for the message runtime's extension registry; these messages have no extensions. */
public final class g {
}
