/*
 * Writes a container's extension entries to a coded output, picking up where the previous call
 * stopped. The constructor primes nextEntry with the first entry from the container's core
 * iterator as a one-entry lookahead. writeUntil writes entries while their number is below end and
 * advances the lookahead, so an entry at or above end stays pending for a later call.
 */
package com.google;

import java.util.Iterator;
import java.util.Map;

public class ExtensionWriter {
  private final boolean messageSet;
  final ExtensionContainer extensions;
  private final Iterator iterator;
  private Map.Entry nextEntry;
  private ExtensionWriter(ExtensionContainer extensions, boolean messageSet) {
    this.extensions = extensions;
    this.iterator = ExtensionContainer.getCore(extensions).entries();
    if (this.iterator.hasNext()) {
      nextEntry = (Map.Entry)this.iterator.next();
    }
    this.messageSet = messageSet;
  }

  // the third parameter is ignored
  ExtensionWriter(ExtensionContainer extensions, boolean messageSet, ExtensionWriterAccess access) {
    this(extensions, messageSet);
  }

  public void writeUntil(int end, CodedOutput output) {
    boolean flag = Config.flag;
    while (nextEntry != null && ((Extensions)nextEntry.getKey()).getNumber() < end) {
      Extensions extensions = (Extensions)nextEntry.getKey();
      do {
        // In message-set form, a singular message extension is written by number through
        // writeObject for a Field entry's held value, or through writeLazy otherwise, instead of
        // through FieldSerializer.
        if (messageSet && extensions.getJavaType() == JavaType.MESSAGE && !extensions.isRepeated()) {
          if (nextEntry instanceof Field) {
            output.writeObject(extensions.getNumber(), ((Field)nextEntry).getField().getValue());
            if (!flag) {
              break;
            }
          }
          output.writeLazy(extensions.getNumber(), (DelayedAction)nextEntry.getValue());
          if (flag) {
            FieldSerializer.writeField(extensions, nextEntry.getValue(), output);
          }
        } else {
          FieldSerializer.writeField(extensions, nextEntry.getValue(), output);
        }
      } while (false);
      // Advance the lookahead; a null nextEntry ends the outer loop in this and every later call.
      if (this.iterator.hasNext()) {
        nextEntry = (Map.Entry)this.iterator.next();
        if (flag) { nextEntry = null; }
      } else {
        nextEntry = null;
      }
      if (flag) {
        break;
      }
    }

  }
}
