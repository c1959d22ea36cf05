/*
 * A plain holder for a contact list, its count and a lookup map.
 */
package com.dalmelin;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactListData {
    public ArrayList contacts;
    public int count;
    public HashMap contactMap;
}
