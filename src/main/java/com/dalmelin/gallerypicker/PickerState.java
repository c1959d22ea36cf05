/*
 * Holds a bitmap decode-options object, a cancelled flag and an allow/cancel policy that starts as
 * ALLOW. toString renders them from four labels decoded at class load as prefix, policy label,
 * separator, then the options.
 */
package com.dalmelin.gallerypicker;

import android.graphics.BitmapFactory;

import com.gb.atnfas.GB;

class PickerState {
   public BitmapFactory.Options decodeOptions;
   public boolean cancelled;
   /**
    * Decoded once at class load; toString uses index 3 as the prefix, 1 as the separator, and 0 or
    * 2 as the policy label.
    */
   private static final String[] labels = {
      PickerState.decode(""), PickerState.decode(""), PickerState.decode(""), PickerState.decode("")
   };
   public RequestState policy;

   private PickerState() {
      this.policy = RequestState.ALLOW;
   }

   /**
    * The marker argument is ignored; this only exposes the private constructor to the package.
    */
   PickerState(final Object marker) {
      this();
   }

   /**
    * XORs each char with one of five keys chosen by i % 5, then interns the result and passes it
    * to GB.StartApp.
    */
   private static String decode(final String encoded) {
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; ++i) {
         final int key;
         switch (i % 5) {
         case 0:
            key = 40;
            break;
         case 1:
            key = 5;
            break;
         case 2:
            key = 13;
            break;
         case 3:
            key = 21;
            break;
         default:
            key = 106;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      return GB.StartApp(new String(chars).intern());
   }

   public String toString() {
      final int mode = MediaGalleryFragmentBase.mode;
      // A policy other than CANCEL or ALLOW, or any policy when mode is not 0, leaves the label
      // empty.
      String policyLabel = "";
      if (this.policy == RequestState.CANCEL) {
         policyLabel = PickerState.labels[0];
         if (mode != 0) {
            policyLabel = "";
         }
      }
      if (this.policy == RequestState.ALLOW) {
         policyLabel = PickerState.labels[2];
         if (mode != 0) {
            policyLabel = "";
         }
      }
      final String prefix = PickerState.labels[3];
      final String separator = PickerState.labels[1];
      final StringBuilder sb = new StringBuilder();
      // StringBuilder.append(Object) writes "null" when decodeOptions is unset.
      return prefix + policyLabel + separator + sb.append(this.decodeOptions).toString();
   }
}
