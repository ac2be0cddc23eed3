package com.socialize.entity;

/** Stand-in for a Socialize share. */
public class Share {
}
