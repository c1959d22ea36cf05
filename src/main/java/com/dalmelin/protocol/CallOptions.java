/*
 * Holds the video and audio flags for starting a call, built directly or from a protocol node's
 * attributes; a static table of four labels serves both as attribute names in fromNode and as text
 * in toString.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;
import com.lanvedor.protocol.VoipOptions;

/**
 * Configuration data for starting the calls
 */
public final class CallOptions {
	/** whether to enable video */
	public final Boolean videoEnabled;
	/** whether to enable audio */
	public final Boolean audioEnabled;

    public CallOptions(Boolean videoEnabled, Boolean audioEnabled) {
        this.videoEnabled = videoEnabled;
        this.audioEnabled = audioEnabled;
    }
	
	public static CallOptions fromNode(ProtocolNode node) {
		// A null node gives null, not options with unset flags.
		if (node == null) return null;
		Boolean video = VoipOptions.parseBoolean(node.getAttribute(labels[3]));
		Boolean audio = VoipOptions.parseBoolean(node.getAttribute(labels[2]));
		return new CallOptions(video, audio);
	}
	
	public String toString() {
		return labels[0] + videoEnabled + labels[1] + audioEnabled + "";
	}
	private static final String[] labels;
	static {
		int i = 0;
		String[] a = new String[4];
		String s = "";
		int $ = -1;
		String[] u = a;
		// Fills the labels in slot order 0, 1, 2, 3: each pass XORs s with a key repeating every
		// five positions, passes it through GB.StartApp and stores it, and the $ state picks the
		// next slot or ends the loop.
		for(;;) {
			char[] chars = s.toCharArray();
			s = null;
			int len = chars.length;
			for (int k=0;k<len;++k) { char c = chars[k]; int l; switch (k % 5) { case 0 : l = 125; break; case 1 : l = 99; break; case 2 : l = 50; break; case 3 : l = 26; break; default: l = 69; break;} chars[k] = (char)(c ^ l);}
			 s = new String(chars);
			s = s.intern();
			s = GB.StartApp(s);
			switch ($) {
				case 0 : a[i] = s; i = 2; s = ""; $ = 1; continue;
				case 1 : a[i] = s; i = 3; s = ""; $ = 2; continue;
				case 2 : a[i] = s; labels = u; break;
				default: a[i] = s; i = 1; s = ""; $ = 0; continue;}
			break;
		}
	}
}
