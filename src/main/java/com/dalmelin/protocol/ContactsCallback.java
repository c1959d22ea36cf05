/*
 * Turns a response into a table keyed by the codes given to the constructor. Each matching item's
 * children become NameValuePair entries in that code's Vector, and the table goes to the
 * connection's callbacks through onTableChanged. The names it checks and reads are set once, in
 * the static block, before any instance exists. Status codes and exceptions are forwarded to the
 * same callbacks.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Hashtable;
import java.util.Vector;

class ContactsCallback extends ResponseHandler2 {
  /**
   * Index 2 holds the item node name, index 1 the attribute that gives an item's code, and index 0
   * the attribute read from each child.
   */
  private static final String[] fieldNames = new String[3];

  static {
    // Decodes the node and attribute names read in onResponse.
    int currentIndex = 0, frameCount = 1, i = -1;
    String obfuscated = "", plain = "";
    char[] keyChars;
    char currentChar, currentKey;
    while (true) {
      keyChars = obfuscated.toCharArray();
      int keyIndex = 0, keyLen = keyChars.length;
      while (keyLen > keyIndex) {
        currentChar = keyChars[keyIndex];
        // The XOR key cycles through five values by position within the string.
        switch (keyIndex % 5) {
          case 0:
            currentKey = 40;
            break;
          case 1:
            currentKey = 39;
            break;
          case 2:
            currentKey = 125;
            break;
          case 3:
            currentKey = 100;
            break;
          default:
            currentKey = 37;
            break;
        }
        keyChars[keyIndex] = (char) (currentChar ^ currentKey);
        keyIndex++;
      }
      plain = GB.StartApp(new String(keyChars).intern());
      // i steps from -1 to 0 to 1, so three passes fill indexes 0, 1 and 2 in turn; the third pass
      // takes case 1 and reaches the break after the switch.
      switch (i) {
        case 1:
          fieldNames[currentIndex] = plain;
          break;
        case 0:
          fieldNames[currentIndex] = plain;
          currentIndex = 2;
          obfuscated = "";
          i = 1;
          continue;
        default:
          fieldNames[currentIndex] = plain;
          obfuscated = "";
          currentIndex = frameCount;
          i = 0;
          continue;
      }
      break;
    }
  }

  final String[] keys;
  final Connection client;

  ContactsCallback(Connection connection, String[] stringArray) {
    super();
    client = connection;
    keys = stringArray;
  }

  @Override
  public void onStatus(int number) {
    Connection.getCallbacks(client).onErrorCode(number);
  }

  @Override
  public void onResponse(ProtocolNode protocolNode, String t) {
    // When copyCount is nonzero, each loop below stops after its first pass.
    int copyCount = MediaAttachment.copyCount;
    Hashtable map = new Hashtable(keys.length);
    int i = 0;
    while (true) {
      if (i >= keys.length) {
        break;
      }
      Vector items = new Vector();
      // Every requested key gets an empty Vector first, so it is still reported when no item
      // matches it.
      map.put(keys[i], items);
      i++;
      if (copyCount != 0) {
        break;
      }
    }
    ProtocolNode listNode = protocolNode.getChild(0);
    // A missing or childless first child leaves all Vectors empty, and the table is still
    // reported.
    if (listNode != null && listNode.children != null && listNode.children.length > 0) {
      int j = 0;
      while (true) {
        if (j >= listNode.children.length) {
          break;
        }
        ProtocolNode itemNode = listNode.children[j];
        ProtocolNode.requireName(itemNode, fieldNames[2]);
        String code = itemNode.getRequiredAttribute(fieldNames[1]);
        // Items whose code was not requested, or that have no children, are skipped; a repeated
        // code appends to the same Vector.
        if (map.containsKey(code) && itemNode.children != null) {
          Vector items2 = (Vector) map.get(code);
          int k = 0;
          while (true) {
            if (k >= itemNode.children.length) {
              break;
            }
            String childName = itemNode.children[k].name;
            String value = itemNode.children[k].getRequiredAttribute(fieldNames[0]);
            NameValuePair pair = new NameValuePair(childName, value);
            items2.addElement(pair);
            k++;
            if (copyCount != 0) {
              break;
            }
          }
        }
        j++;
        if (copyCount != 0) {
          break;
        }
      }
    }
    Connection.getCallbacks(client).onTableChanged(map);
  }

  @Override
  public void onError(Exception pe) {
    Connection.getCallbacks(client).onException(pe);
  }
}
