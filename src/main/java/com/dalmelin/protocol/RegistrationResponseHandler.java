/*
 * Reports the outcome of a request, tied to a registration id, phone number, country code and
 * device name, to the connection's callback. A status becomes onCount with the registration id.
 * For a response, the handler finds a result child and reads two strings and a count from its
 * detail child. onRegistration then receives these together with the four stored values and a flag
 * for whether the result child has a further named child. A six-entry string table, filled at
 * class load like those of the other handlers, supplies every child and attribute name.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

class RegistrationResponseHandler extends ResponseHandler2 {
  private static final String[] strings;
  final Connection connection;
  final String phoneNumber;
  final String countryCode;
  final String registrationId;
  final String deviceName;

  static {
    // State -1 fills slot 0, and state 4 fills slot 5 and publishes the array.
    String[] decoded = new String[6];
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
          key = 111;
          break;
        case 1:
          key = 30;
          break;
        case 2:
          key = 96;
          break;
        case 3:
          key = 80;
          break;
        default:
          key = 33;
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

  /**
   * Argument order differs from field order: the registration id comes second here.
   */
  RegistrationResponseHandler(Connection connection, String registrationId, String phoneNumber, String countryCode, String deviceName) {
    this.connection = connection;
    this.registrationId = registrationId;
    this.phoneNumber = phoneNumber;
    this.countryCode = countryCode;
    this.deviceName = deviceName;
  }

  @Override
  public void onStatus(int status) {
    Connection.getCallback(this.connection).onCount(this.registrationId, status);
  }

  @Override
  public void onResponse(ProtocolNode node, String id) {
    // These defaults are reported when the node, the result child or the detail child is missing:
    // null strings, count 0 and present false.
    String second = null;
    int count = 0;
    String first = null;
    boolean present = false;
    ProtocolNode resultNode;
    if(node != null && (resultNode = node.getChildByName(strings[4])) != null) {
      ProtocolNode detailNode = resultNode.getChildByName(strings[2]);
      if(detailNode != null) {
        first = detailNode.getAttribute(strings[0]);
        second = detailNode.getAttribute(strings[5]);
        String countText = detailNode.getAttribute(strings[1]);
        // A missing or non-numeric count leaves count at 0.
        if(countText != null) {
          try {
            count = Integer.parseInt(countText);
          } catch (NumberFormatException e) {
            ;
          }
        }
      }

      try {
        present = resultNode.getChildByName(strings[3]) != null;
      } catch (NumberFormatException e) {
        throw e;
      }
    }

    // Runs for every response, including a null node, with whatever defaults were not overwritten.
    Connection.getCallback(this.connection).onRegistration(this.registrationId, this.phoneNumber, this.countryCode, this.deviceName, first, second, count, present);
  }
}
