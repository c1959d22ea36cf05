/*
 * Holds an encrypted payload as a CryptHeader plus separate IV and MAC arrays; toString joins the
 * header and both arrays with fixed labels.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.util.Arrays;

public class EncryptedPayload {
    public CryptHeader header;
    public byte[] mac;
    public byte[] iv;
    private static final String[] strings = new String[]{GB.StartApp(""), GB.StartApp(""), GB.StartApp("")};

    public EncryptedPayload(byte[] arrby, String string, byte[] arrby2, byte[] arrby3, byte[] arrby4, byte[] arrby5, byte[] arrby6) {
        // The header takes the first, second, third and fifth byte arrays and the string; the
        // fourth becomes iv and the sixth becomes mac.
        this.header = new CryptHeader(arrby, string, arrby2, arrby3, arrby5);
        this.iv = arrby4;
        this.mac = arrby6;
    }

    @Override
    public String toString() {
        return strings[2] + this.header.toString() + strings[1] + Arrays.toString(this.iv) + strings[0] + Arrays.toString(this.mac) + "";
    }
}
