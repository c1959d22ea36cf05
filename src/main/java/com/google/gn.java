/*
 * Marker interface that extends MessageOrBuilder and adds no members.
 */
package com.google;

public interface gn extends MessageOrBuilder {}
