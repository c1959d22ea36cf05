package com.dalmelin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that names the kind of network the phone is on, as App.getNetworkState() gives it. */
@Retention(RetentionPolicy.SOURCE)
public @interface ConnectionType {
}
