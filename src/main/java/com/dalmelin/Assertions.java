package com.dalmelin;

/** The checks of {@link Preconditions} under the name some callers use. */
public class Assertions extends Preconditions {
}
