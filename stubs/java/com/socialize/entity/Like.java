package com.socialize.entity;

/** Stand-in for a Socialize like. */
public class Like {
}
