/*
 * Mutable holder pairing a named Runnable with an int priority and an IntHandler listener; it runs
 * nothing itself.
 */
package com.dalmelin.messaging;

import com.dalmelin.protocol.IntHandler;

public class ScheduledTask {

    String name;
    int priority;
    Runnable task;
    IntHandler listener;

    public ScheduledTask(String name, int priority, Runnable task, IntHandler listener) {
        this.name = name;
        this.priority = priority;
        this.task = task;
        this.listener = listener;
    }
}
