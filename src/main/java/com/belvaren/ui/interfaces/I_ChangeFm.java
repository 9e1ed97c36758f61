package com.belvaren.ui.interfaces;

/**
 * A screen that switches its content fragment by menu code (10000 news, 10003 video, ...).
 */
public interface I_ChangeFm {
    void changeFm(int position);
}
