package com.appbrain.c;

/** Stand-in for the message runtime's error for a message built before it is initialized. */
public class q extends RuntimeException {
}
