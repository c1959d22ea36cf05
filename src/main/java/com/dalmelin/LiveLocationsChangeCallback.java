/*
 * Pair listener for a LiveLocationsController that ignores additions and posts an update only when
 * the first string of a removed pair equals the controller's jid.
 */
package com.dalmelin;

/*package*/ class LiveLocationsChangeCallback implements StringPairListener
{    final LiveLocationsController owner;
    
    /*package*/ LiveLocationsChangeCallback(final LiveLocationsController owner) {
        this.owner = owner;
    }
    
    @Override
    public void onPairAdded(final String s, final String s2) {
    }
    
    @Override
    public void onPairRemoved(final String s, final String s2) {
        // equals is called on getJid's result, so that must not be null; a null s simply fails the
        // match.
        if (LiveLocationsController.getJid(this.owner).equals(s)) {
            LiveLocationsController.postUpdate(this.owner);
        }
    }
}
