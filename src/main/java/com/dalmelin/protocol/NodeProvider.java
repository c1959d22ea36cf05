/*
 * Contract for sources that parse raw bytes into a ProtocolNode, keep one node, and report a name.
 */
package com.dalmelin.protocol;

public interface NodeProvider {

    ProtocolNode parseNode(byte[] data);

    ProtocolNode getNode();

    String getName();
}
