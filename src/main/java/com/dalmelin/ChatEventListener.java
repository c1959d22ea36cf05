package com.dalmelin;

/** A screen that shows what background work reports: the same events as {@link LifecycleListener}, under the name the chat and backup code use. */
public interface ChatEventListener extends LifecycleListener {
}
