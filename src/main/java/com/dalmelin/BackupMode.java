package com.dalmelin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that names the networks a Drive backup may use (0 Wi-Fi only, 1 Wi-Fi or cellular, 2 and 3 any). */
@Retention(RetentionPolicy.SOURCE)
public @interface BackupMode {
}
