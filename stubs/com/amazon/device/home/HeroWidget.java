// Stand-in for HeroWidget of the Amazon Fire launcher SDK (com.amazon.device.home), which no registry serves.
package com.amazon.device.home;

/** A widget that the launcher shows for the app. */
public abstract class HeroWidget {
}
