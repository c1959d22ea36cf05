package com.google;

/** A type with no members that marks its implementations. */
interface Marker {}
