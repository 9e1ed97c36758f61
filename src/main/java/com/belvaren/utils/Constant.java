package com.belvaren.utils;

/**
 * Shared constants.
 */
public class Constant {

    /** Kinds of item a statistics request (Stat/getStat) counts; sent by name. */
    public enum TYPE {
        NewsA
    }
}
