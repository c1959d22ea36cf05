/*
 * Writes protocol nodes with or without an int id, resets, or turns a node into bytes.
 */
package com.dalmelin.protocol;

/**
 * Interface for serializing protocol nodes 
 *
 */
public interface NodeSerializer  {	
	public void writeNode(ProtocolNode node);
	public void writeNodeWithFlags(ProtocolNode node, int id);	
	public void reset();		
	public byte[] serialize(ProtocolNode node);	
}
