package com.google;

class LinkedNodeList {

	// Detaches the head, links its child chain back to the old tail and keeps the chain's last node as the new head.
	public LinkedNode removeFirst() {
		LinkedNode linkedNode = null;
		if (head != null) {
			linkedNode = head;
			LinkedNode tail = head.prev;
			head.prev = null;
			LinkedNode node = head.child;
			while (node != null) {
				node.prev = tail;
				if (DebugConfig.enabled) {
					tail = node;
			    	break;
			    }
				tail = node;
				node = node.next;
			}
			head = tail;
		}
		return linkedNode;
	}
	
	void reverseChain(LinkedNode node) {
		LinkedNode tail = null;
		LinkedNode head = node;
		while (head != null) {
			head.prev = tail;
			if (DebugConfig.enabled) {
				tail = head;
		    	break;
		    }
			tail = head;
			head = head.next;
		}
		this.head = tail;
	}

	private LinkedNode head;

}
