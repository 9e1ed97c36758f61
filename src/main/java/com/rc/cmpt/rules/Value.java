package com.rc.cmpt.rules;

/**
 * One step of a pipeline: runs on a bean and hands it on to the next step.
 */
public interface Value {
    Value getNext();

    void setNext(Value value);

    void invoke(Object bean);
}
