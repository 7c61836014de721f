package com.dalterio.sdk.app.floatwindow;

/** Side of the screen the float ball sits on; the message bubble points away from it. */
public enum Direction {
    LEFT, RIGHT
}
