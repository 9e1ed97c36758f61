/*
 * Base link for the Value chain: invoke runs the subclass's invokeModule on the bean, then hands
 * the same bean to the next link. One call therefore walks the whole chain from that node onward.
 */
package com.rc.cmpt.rules;

import android.content.Context;

import com.rc.config.Configeration;

import java.util.List;

public abstract class ValueBase implements Value {

    private String name;

    private Context context;
    private Configeration configeration;

    private Value value;
    private List<Value> values;

    public ValueBase(Configeration configeration) {
        this.configeration = configeration;
    }

    @Override
    public Value getNext() {
        return this.value;
    }

    @Override
    public void setNext(Value value) {
        this.value = value;
    }

    @Override
    public void invoke(Object bean) {
        invokeModule(bean);
        Value next = getNext();
        if (next != null) {
            next.invoke(bean);
        }
    }

    public abstract void invokeModule(Object bean);

    public List<Value> getValues() {
        return this.values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public String getValueName() {
        return this.name;
    }

    /**
     * Returns this, so a check can be created, named and added in one expression.
     */
    public Value setValueName(String name) {
        this.name = name;
        return this;
    }

}
