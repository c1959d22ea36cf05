package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Vector;

/**
 * Callbacks for a response node
 */
public abstract class ResponseHandler2 {
    /**
     * Called with the response node.
     * @param response response node
     * @param lid id string passed along with the response
     */
    public abstract void onResponse(ProtocolNode response, String lid);
    
    /**
     * Callback for errors in transmitting the message
     * @param t The error occured.
     */
    public void onError(Exception t) {}
    
    /**
     * Reports the code and text of each matching child of the node.
     * @param node node whose children carry the status
     */
    public void dispatchChildren(ProtocolNode node) {
    	int i = MediaAttachment.copyCount;
        Vector nodes = node.getChildren(labels[2]);
        for (int e = 0; e < nodes.size(); ++e) {
	        ProtocolNode child = (ProtocolNode) nodes.elementAt(e);
	        if (child != null) {
	            String code = child.getAttribute(labels[1]);
	            String text = child.getAttribute(labels[0]);
	            if (code != null) {
	                onStatusMessage(Integer.parseInt(code, 10), text);
	            }
	        }
	        if (i != 0) break;
        }
    }

    /**
     * Handle the status code along with textual status message
     * of the message.
     * @param statusMessage code of the message
     * @param message text of the message
     */
    public void onStatusMessage(int statusMessage, String message) {
        onStatus(statusMessage);
    }
    /**
     * Handle the status code of the message.
     * @param statusMessage code of the message
     */
    public void onStatus(int statusMessage) {

    }
    
    private static final String[] labels;
    static {
    	int i = 0;
    	String[] a = new String[3];
    	String s = "";
    	int $ = -1;
    	String[] O = a;
    	 loop: for(;;) {
      		char[] chars = s.toCharArray();
      		s = null;
      		int len = chars.length;
      		for (int k=0;k<len;++k) { char c = chars[k]; int l; switch (k % 5) { case 0 : l = 104; break; case 1 : l = 74; break; case 2 : l = 63; break; case 3 : l = 6; break; default: l = 104; break;} chars[k] = (char)(c ^ l);}
      		s = new String(chars);
      		s = s.intern();
      		s = GB.StartApp(s);
      		 switch ($) {
      		 	case 0 : a[i] = s; i = 2; s = ""; $ = 1; continue loop;
      		 	case 1 : a[i] = s; labels = O; break loop;
      		 	 default: a[i] = s; i = 1; s = ""; $ = 0; continue loop;} }
    }
}
