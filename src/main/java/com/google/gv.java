/*
 * Empty interface that declares no members.
 */
package com.google;

public interface gv {}
