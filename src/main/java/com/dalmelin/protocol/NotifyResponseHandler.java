/*
 * Turns a response node into ProtocolListener calls: a notify child becomes onNotify with two
 * attribute strings and a count, and a record child becomes a StoredRecord passed to onResponse.
 * Status codes go unchanged to onCode. Child and attribute names come from a ten-entry string
 * table that the static initializer fills once at class load, in the same way as in Jid but with a
 * different key cycle. Every listener call is skipped when the listener is null.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class NotifyResponseHandler extends ResponseHandler2 {
  private static final String[] strings;
  final Connection connection;
  final ProtocolListener listener;

  static {
    // State -1 fills slot 0 and each state fills the next slot, until state 8 fills slot 9 and
    // publishes the array.
    String[] decoded = new String[10];
    int index = 0;
    String encoded = "";
    int state = -1;
    String[] result = decoded;

    decode:
    while(true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
        char ch = chars[pos];
        int key;
        switch(pos % 5) {
        case 0:
          key = 30;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 110;
          break;
        default:
          key = 26;
        }

        chars[pos] = (char)(ch ^ key);
      }

      String text = (new String(chars)).intern();
      String value = GB.StartApp(text);
      switch(state) {
      case 0:
        decoded[index] = value;
        encoded = "";
        index = 2;
        result = decoded;
        state = 1;
        break;
      case 1:
        decoded[index] = value;
        encoded = "";
        index = 3;
        result = decoded;
        state = 2;
        break;
      case 2:
        decoded[index] = value;
        encoded = "";
        index = 4;
        result = decoded;
        state = 3;
        break;
      case 3:
        decoded[index] = value;
        index = 5;
        result = decoded;
        encoded = "";
        state = 4;
        break;
      case 4:
        decoded[index] = value;
        index = 6;
        encoded = "";
        state = 5;
        result = decoded;
        break;
      case 5:
        decoded[index] = value;
        index = 7;
        encoded = "";
        state = 6;
        result = decoded;
        break;
      case 6:
        decoded[index] = value;
        index = 8;
        encoded = "";
        state = 7;
        result = decoded;
        break;
      case 7:
        decoded[index] = value;
        index = 9;
        encoded = "";
        state = 8;
        result = decoded;
        break;
      case 8:
        decoded[index] = value;
        strings = result;
        break decode;
      default:
        decoded[index] = value;
        encoded = "";
        index = 1;
        result = decoded;
        state = 0;
      }
    }
  }

  NotifyResponseHandler(Connection connection, ProtocolListener listener) {
    this.connection = connection;
    this.listener = listener;
  }

  @Override
  public void onStatus(int status) {
    try {
      if (this.listener != null) {
        this.listener.onCode(status);
      }

    } catch (NumberFormatException e) {
      throw e;
    }
  }

  @Override
  public void onResponse(ProtocolNode node, String id) {
    boolean hasCopies = MediaAttachment.copyCount != 0;
    ProtocolNode notifyNode = node.getChildByName(strings[3]);
    if(notifyNode != null) {
      String first = notifyNode.getAttribute(strings[1]);
      String second = notifyNode.getAttribute(strings[6]);
      String countText = notifyNode.getAttribute(strings[0]);
      // Count stays 0 when the attribute is absent or is not a valid int, because the parse
      // failure is swallowed.
      int count = 0;
      if(countText != null) {
        try {
          count = Integer.parseInt(countText);
        } catch (NumberFormatException e) {
          ;
        }
      }

      try {
        if(this.listener != null) {
          this.listener.onNotify(first, second, count);
        }
      } catch (NumberFormatException e) {
        throw e;
      }

      // While copyCount is zero, a notify child ends handling here, so a record child in the same
      // node is not read.
      if(!hasCopies) {
        return;
      }
    }

    ProtocolNode recordNode = node.getChildByName(strings[2]);
    if(recordNode != null) {
      handle: {
        try {
          // A record child with no attributes array produces no callback.
          if(recordNode.attributes == null) {
            break handle;
          }
        } catch (NumberFormatException e) {
          throw e;
        }

        StoredRecord record = new StoredRecord();

        // Each attribute is matched by name against the table. While copyCount is zero, a match
        // sets its field and moves on to the next attribute. A repeated name overwrites the
        // earlier value, and fields named by no attribute keep StoredRecord's defaults.
        for(int i = 0; i < recordNode.attributes.length; ++i) {
          try {
            if(strings[4].equals(recordNode.attributes[i].name)) {
              record.type = MediaAttachment.nameToType(recordNode.attributes[i].value);
              if(!hasCopies) {
                continue;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }

          try {
            if(strings[7].equals(recordNode.attributes[i].name)) {
              record.path = recordNode.attributes[i].value;
              if(!hasCopies) {
                continue;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }

          try {
            if(strings[8].equals(recordNode.attributes[i].name)) {
              record.url = recordNode.attributes[i].value;
              if(!hasCopies) {
                continue;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }

          if(strings[9].equals(recordNode.attributes[i].name)) {
            try {
              // An unparseable size leaves record.size unchanged and moves on to the next
              // attribute.
              record.size = Long.parseLong(recordNode.attributes[i].value);
              if(hasCopies) {
                break;
              }
              continue;
            } catch (NumberFormatException e) {
              if(!hasCopies) {
                continue;
              }
            }
          }

          try {
            if(strings[5].equals(recordNode.attributes[i].name)) {
              try {
                // An unparseable count likewise leaves record.count as it was.
                record.count = Integer.parseInt(recordNode.attributes[i].value);
              } catch (NumberFormatException e) {
                ;
              }
            }
          } catch (NumberFormatException e) {
            throw e;
          }

          if(hasCopies) {
            break;
          }
        }

        try {
          if(this.listener != null) {
            // Fires once per record child, after all its attributes are read.
            this.listener.onResponse(record);
          }
        } catch (NumberFormatException e) {
          throw e;
        }

      }
    }
  }
}
