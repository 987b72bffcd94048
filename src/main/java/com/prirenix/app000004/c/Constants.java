package com.prirenix.app000004.c;

/**
 * Mutable shared static codes, both starting at 0.
 */
public class Constants {

    public static int firstCode = 0;
    public static int secondCode = 0;

}
