/*
 * One-method callback interface, implemented in this package by StarredMessagesRefresher.
 */
package com.dalmelin;

interface Refreshable2 {
   void refresh();
}
