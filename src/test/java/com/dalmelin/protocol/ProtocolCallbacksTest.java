package com.dalmelin.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

public class ProtocolCallbacksTest {
    /** Records the table handed to onTableChanged; every other call is ignored. */
    private static Connection connectionInto(final Hashtable[] table) {
        Object callbacks = Proxy.newProxyInstance(ProtocolCallbacksTest.class.getClassLoader(),
                new Class<?>[]{ProtocolCallbacks.class, SessionListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onTableChanged")) {
                        table[0] = (Hashtable) args[0];
                    }
                    return null;
                });
        return new Connection(null, null, null, null, null, null, null, (SessionListener) callbacks, null, null, null);
    }

    /** The node and attribute names the callback reads, as its own table holds them. */
    private static String[] contactsFieldNames() throws Exception {
        Field field = ContactsCallback.class.getDeclaredField("fieldNames");
        field.setAccessible(true);
        return (String[]) field.get(null);
    }

    @Test
    public void contactItemWithoutChildrenStillDeliversTable() throws Exception {
        String[] names = contactsFieldNames();
        Hashtable[] table = new Hashtable[1];
        ProtocolNode item = new ProtocolNode(names[2], new NameValuePair[]{new NameValuePair(names[1], "status")});
        ProtocolNode response = new ProtocolNode("iq", null,
                new ProtocolNode("list", null, new ProtocolNode[]{item}));

        new ContactsCallback(connectionInto(table), new String[]{"status"}).onResponse(response, "1");

        assertEquals(1, table[0].size());
        assertTrue(((Vector) table[0].get("status")).isEmpty());
    }
}
