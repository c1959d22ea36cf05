/*
 * On a response, passes the stored group and participant ids to the connection's callbacks through
 * onDelivered.
 */
package com.dalmelin.protocol;

class MemberUpdateCallback extends ResponseHandler2 {
  final Connection client;
  final String participantId;
  final String groupId;

  /**
   * The first string becomes groupId and the second becomes participantId.
   */
  MemberUpdateCallback(Connection connection, String string, String string2) {
    client = connection;
    groupId = string;
    participantId = string2;
  }

  @Override
  public void onResponse(ProtocolNode protocolNode, String t) {
    Connection.getCallbacks(client).onDelivered(groupId, participantId);
  }
}
