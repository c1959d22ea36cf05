/*
 * Declares one callback that receives a piece of text.
 */
package com.dalmelin;

interface CharSequenceListener {
   void accept(CharSequence text);
}
