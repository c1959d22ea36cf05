/*
 * Empty subclass of BackoffSocketConfig that RequestBase builds on, adding nothing itself.
 */
package org;

public class ActionBase extends 
BackoffSocketConfig {
}
