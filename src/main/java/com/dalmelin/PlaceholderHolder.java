package com.dalmelin;

/** Posted on the event bus when a block list sync has finished, so that screens showing the list refresh it. */
public class PlaceholderHolder {
}
