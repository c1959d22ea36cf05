/*
 * Keyed item that wraps an Endpoint. describe shows its name, priority and delayMillis between
 * three strings built once at class load, and apply sends a typed message with the same fields
 * through App.sendTypedMessage.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.Endpoint;

public class ProtocolInfoItem extends KeyedItem {
    Endpoint info;
    private static final String PARTS[];

    // XOR-decodes each label part and passes it through GB.StartApp
    static {
        String parts_[] = new String[3];
        String encoded = "";
        int index = -1;
        String[] array_ = parts_;
        int arrayindex = 0;
        // The loop makes three passes. Index -1 matches no case and fills slot 0, 0 fills slot 2,
        // and 1 fills slot 1 and exits.
        decode:
        while (true)
        {
            char[] chararray = encoded.toCharArray();
            int charsize = chararray.length;
            for (int i=0; charsize > i; ++i)
            {
                char ch = chararray[i];
                int keyxor = 70;
                // The key is picked by character position modulo 5, so the five keys repeat along
                // each string.
                switch (i % 5)
                {
                    case 0:
                        keyxor = 70;
                        break;
                    case 1:
                        keyxor = 127;
                        break;
                    case 2:
                        keyxor = 122;
                        break;
                    case 3:
                        keyxor = 88;
                        break;
                    default:
                        keyxor = 52;
                        break;
                }
                chararray[i] = (char) (ch ^ keyxor);
            }
            String decoded = GB.StartApp( new String(chararray).intern() );
            switch(index)
            {
                case 0:
                    array_[arrayindex] = decoded;
                    arrayindex=2; array_=parts_; encoded=""; index=1;
                    continue;
                case 1:
                    array_[arrayindex] = decoded;
                    break decode;
            }
            array_[arrayindex] = decoded;
            encoded=""; arrayindex=1; index=0; array_=parts_;
        }
        PARTS = parts_;
    }

    public ProtocolInfoItem(Endpoint protocolinfo) {
        info = protocolinfo;
    }

    @Override
    public String describe() {
        // info must not be null. The order is PARTS[1], name, PARTS[2], priority, PARTS[0], delay.
        // For example, name "n", priority 1 and delay 500 give PARTS[1] + "n" + PARTS[2] + "1" +
        // PARTS[0] + "500".
        return PARTS[1] + info.name + PARTS[2] + info.priority + PARTS[0] + info.delayMillis;

    }

    @Override
    public void apply() {
        // Priority comes before name here, the reverse of describe's order, and the last argument
        // is fixed at 0.
        App.sendTypedMessage(info.priority, info.name, info.delayMillis, 0);
    }
}
