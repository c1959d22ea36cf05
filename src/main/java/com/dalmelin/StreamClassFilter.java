/*
 * Deserializing stream that substitutes a local class for one class name found in the stream's
 * descriptors; all other reading is inherited from ObjectInputStream.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

final class StreamClassFilter extends ObjectInputStream {
   private static final String targetClassName = GB.StartApp("".intern());

   StreamClassFilter(InputStream stream) throws IOException {
      super(stream);
   }

   // A descriptor carrying the target name is resolved to EmojiPicker$EmojiWeight instead.
   protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
      ObjectStreamClass descriptor = super.readClassDescriptor();
      // lookup returns the descriptor of the local class; every other descriptor passes through
      // unchanged.
      return targetClassName.equals(descriptor.getName()) ? ObjectStreamClass.lookup(EmojiPicker$EmojiWeight.class) : descriptor;
   }
}
