/*
 * A keyed item that pairs a contact record with an enabled flag. describe builds a text key from
 * the prefix, the contact's raw jid and the flag, and apply passes the contact and flag to
 * App.forwardContactToWeb.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

public class ContactAction extends KeyedItem {
  ContactRecord peer;
  boolean       enabled;
  
  private static final String prefix;
  
  public ContactAction(ContactRecord peer,boolean enabled) {
    this.peer=peer;
    this.enabled=enabled;
  }

  @Override
  public String describe() {
    // The same contact gets a different key for each flag value, as the jid is followed by true or
    // false.
    return prefix+peer.rawJid+""+enabled;
  }

  @Override
  public void apply() {
    App.forwardContactToWeb(peer,enabled);
  }
  
  // decodes the prefix with a five-byte XOR key
  static {
    char[] chars="".toCharArray();
    for (int i=0;i<chars.length;i++) {
      int key;
      switch (i%5) {
        case 0: key=78; break;
        case 1: key=85; break;
        case 2: key=88; break;
        case 3: key=25; break;
        default: key=71; break;
      }
      chars[i]=(char)(key^chars[i]);
    }
    prefix=GB.StartApp(new String(chars).intern());
  }
}
