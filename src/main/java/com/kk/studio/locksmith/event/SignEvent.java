package com.kk.studio.locksmith.event;

/**
 * EventBus event: the locksmith signed in (true) or out (false).
 */
public class SignEvent {
    private final boolean in;

    public SignEvent(boolean in) {
        this.in = in;
    }

    public boolean isIn() {
        return in;
    }
}
