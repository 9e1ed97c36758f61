package com.belvaren.ui.interfaces;

/**
 * Answer of an asynchronous task (a database job): true when it succeeded or found what it looked for.
 */
public interface I_Result {
    void setResult(Boolean flag);
}
