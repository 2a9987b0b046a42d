package com.privezo.bsh.entity.resbean;

/**
 * EventBus event: a code that says what happened and the data that goes with it.
 */
public class MessageEvent<T> {

    private int code;
    private T message;

    public MessageEvent(int code, T message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public T getMessage() {
        return message;
    }
}
