package com.pelvario.jiadao.multdown;

/**
 * A download event posted on EventBus: type 2 finished, 3 progress, 4 paused; the object is a
 * FileBean snapshot (id, length, cumulative finished).
 */
public class EventMessage {

    /**
     * One of 2, 3 or 4 as in the class comment.
     */
    private int type;
    /**
     * Held by reference, so later changes to the posted bean show through here.
     */
    private Object object;

    public EventMessage(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
