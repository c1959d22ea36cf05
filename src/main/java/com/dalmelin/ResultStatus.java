/*
 * With only two values, a caller cannot tell one kind of refusal from another.
 */
package com.dalmelin;

/** Whether the registration server took a submitted verification code. */
public enum ResultStatus {
    OK,
    FAIL
}
