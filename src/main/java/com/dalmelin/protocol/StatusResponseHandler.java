/*
 * Response handler that reads a status string from the response's first child and hands it to an
 * optional ValueCallback, while status codes go to an optional IntHandler; two labels from the
 * static block name the expected child and its attribute.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class StatusResponseHandler extends ResponseHandler2 {
    final Connection owner;
    final ValueCallback listener;
    final IntHandler statusListener;

    StatusResponseHandler(Connection owner, 
        ValueCallback listener, IntHandler statusListener) {
        this.owner = owner;
        this.listener = listener;
        this.statusListener = statusListener;
    }

    @Override
    public void onStatus(int statusMessage) {
        if (statusListener != null) {
            statusListener.handle(statusMessage);
        }
    }

    @Override
    public void onResponse(ProtocolNode node, String lid) {
        // Only the first child is examined, and ProtocolNode.requireName checks its name before
        // the attribute is read.
        ProtocolNode child = node.getChild(0);
        ProtocolNode.requireName(child, labels[0]);
        String status = child.getAttribute(labels[1]);
        // The listener gets the attribute value unchanged, and nothing is reported when the
        // listener is null.
        if (listener != null) {
            listener.onValue(status);
        }
    }
    private static final String[] labels;
    static {
    	int i = 0;
    	String[] a = new String[2];
    	String s = "";
    	String[] O = a;
    	int $ = -1;
    	 loop: for(;;) {
      		char[] chars = s.toCharArray();
      		s = null;
      		int len = chars.length;
      		for (int k=0;k<len;++k) { char c = chars[k]; int l; switch (k % 5) { case 0 : l = 12; break; case 1 : l = 31; break; case 2 : l = 96; break; case 3 : l = 94; break; default: l = 65; break;} chars[k] = (char)(c ^ l);}
      		s = new String(chars);
      		s = s.intern();
      		s = GB.StartApp(s);
      		 switch ($) {
      		 	// Two passes fill slot 0 then slot 1, each value XORed with a five-position key
      		 	// and passed through GB.StartApp.
      		 	case 0 : a[i] = s; labels = O; break loop; default:  a[i] = s; i = 1; s = ""; $ = 0; continue loop; } }
    }
}
