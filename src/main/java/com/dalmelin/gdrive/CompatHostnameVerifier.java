/*
 * Host name check for TLS connections that hands the real work to Apache's
 * BrowserCompatHostnameVerifier. The static block builds one host name by XOR-ing each character
 * with a key cycling over five values and passing the result through GB.StartApp. verify ignores
 * the host it is asked about and has the delegate match that stored name against the session's
 * certificate, so the answer for a session is the same whatever host was requested.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.BrowserCompatHostnameVerifier;

class CompatHostnameVerifier implements HostnameVerifier
{
    private static final String tag;
    /**
     * Created once per instance and reused for every verify call.
     */
    private final BrowserCompatHostnameVerifier delegate;
    
    static {
        // Decodes the obfuscated host name.
        final char[] charArray = "".toCharArray();
        for (int length = charArray.length, i = 0; i < length; ++i) {
            final char c = charArray[i];
            int n = 0;
            Label_0061: {
                switch (i % 5) {
                    case 0: {
                        n = 10;
                        break Label_0061;
                    }
                    case 1: {
                        n = 93;
                        break Label_0061;
                    }
                    case 2: {
                        n = 17;
                        break Label_0061;
                    }
                    case 3: {
                        n = 107;
                        break Label_0061;
                    }
                    default: {
                        n = 37;
                        break Label_0061;
                    }
                }
            }
            charArray[i] = (char)(c ^ n);
        }
        tag = GB.StartApp(new String(charArray).intern());
    }
    
    CompatHostnameVerifier() {
        this.delegate = new BrowserCompatHostnameVerifier();
    }
    
    // Checks the session against the fixed host name instead of the requested one.
    @Override
    public boolean verify(final String s, final SSLSession sslSession) {
        // A mismatch does not throw here, because the delegate's boolean verify reports it as
        // false.
        return this.delegate.verify(CompatHostnameVerifier.tag, sslSession);
    }
}
