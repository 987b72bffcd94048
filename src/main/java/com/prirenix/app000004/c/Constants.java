package com.prirenix.app000004.c;

/**
 * Mutable shared static values, both starting at 0.
 */
public class Constants {

    public static int firstCode = 0;
    public static int commentLayoutHeight = 0;

}
