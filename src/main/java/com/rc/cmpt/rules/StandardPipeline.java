/*
 * Keeps a singly linked chain of Value nodes: first is the head and basic stays the tail. Each
 * added valve is spliced in just before basic, so valves run in the order they were added, with
 * basic last.
 */
package com.rc.cmpt.rules;

import java.util.List;

public class StandardPipeline {

    public Value basic;
    public Value first;

    public void addValve(Value valve) {
        if (this.first != null) {
            Value current = this.first;

            while (current != null) {
                // Matches the node that currently points at basic, which is the tail when basic is
                // null. If basic was changed after valves were linked, no node matches and the
                // valve is not added.
                if (current.getNext() == this.basic) {
                    current.setNext(valve);
                    valve.setNext(this.basic);
                    return;
                }

                current = current.getNext();
            }
        } else {
            this.first = valve;
            valve.setNext(this.basic);
        }
    }

    public void addValues(List<Value> values) {
        for (Value value : values) {
            addValve(value);
            // The last element of the list links to basic, which ends the chain (null when unset).
            if (values.indexOf(value) == values.size() - 1) {
                value.setNext(this.basic);
            }
        }
    }

    public void setBasic(Value valve) {
        this.basic = valve;
    }

    public Value getFirst() {
        if (this.first == null && this.basic == null) {
            throw new RuntimeException("value has not been assigned.");
        }
        return this.first != null ? this.first : this.basic;
    }
}
