package com.dalmelin;

/** Where reading a counted stream stands, as the counting stream reports it: a {@link StreamStats}. */
interface ReadState {
}
