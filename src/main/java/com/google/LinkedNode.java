/*
 * Three package-visible links that start as null; the class has no behaviour of its own.
 */
package com.google;

/** A node of the chains that {@link LinkedNodeList} walks: the node before it, its first child and the next node. */
class LinkedNode {
    LinkedNode prev;
    LinkedNode child;
    LinkedNode next;
}
