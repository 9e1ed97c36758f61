package com.rc.auth;

/**
 * Licence gate of the SDK. No licence is held by this build, so it never passes.
 */
public class Auther {

    public boolean isPass() {
        return false;
    }
}
