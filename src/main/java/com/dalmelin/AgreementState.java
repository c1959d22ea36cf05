/*
 * A plain enum of three states with no fields or behaviour.
 */
package com.dalmelin;

/** Which warning of the terms screen is up, so that it is shown again when the screen comes back. */
enum AgreementState {
    AGREE_NONE, AGREE_1, AGREE_2
}
