package com.lanvedor.plus;

/**
 * An activity on which the user asked for the update check: only there does the check show its progress, its
 * errors and that there is no update; a check made on its own shows only an update that is found.
 */
public interface Utils {
}
