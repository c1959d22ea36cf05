/*
 * Static helpers for arrays: linear membership tests over int and Object arrays, copying a
 * collection into a caller-supplied typed array, and reading a stored array of byte arrays back
 * out of a Bundle. getByteArrays hands the element casts to toByteArrays, and toArray just
 * forwards to toArrayInto. No method keeps state between calls.
 */
package com.lanvedor.util;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ArrayUtils {
   /**
    * Scans from index 0 and stops at the first equal element; an empty array gives false, and a
    * null array throws NullPointerException.
    */
   public static boolean containsInt(int[] values, int value) {
      int forceConsole = Log.forceConsole;
      int length = values.length;
      boolean found = false;
      int index = 0;

      while(index < length) {
         if(values[index] == value) {
            found = true;
            break;
         }

         ++index;
         if(forceConsole != 0) {
            break;
         }
      }

      return found;
   }

   public static boolean containsObject(Object[] values, Object value) {
      int length = values.length;
      boolean found = false;
      int index = 0;

      while(index < length) {
         Object element = values[index];
         // The identity test lets a null value match a null element; otherwise equals is called on
         // the sought value, so a null element never matches a non-null value.
         if(element == value || value != null && element != null && value.equals(element)) {
            found = true;
            break;
         }

         ++index;
      }

      return found;
   }

   /**
    * Returns either target itself or a new array of target's component type, so callers must use
    * the return value. When a non-List collection fits, elements fill target from index 0 in
    * iteration order and later slots are left untouched.
    */
   public static Object[] toArrayInto(Collection collection, Object[] target) {
      int forceConsole = Log.forceConsole;
      int index;
      if(collection instanceof List) {
         Object[] result = collection.toArray(target);
         target = result;
      } else if(target.length >= collection.size()) {
         index = 0;
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            int next = index + 1;
            target[index] = element;
            index = next;
            if(forceConsole != 0) {
               break;
            }
         }
      } else {
         // Example: a three-element Set with a String[2] target yields a new String[3].
         Object created = Array.newInstance(target.getClass().getComponentType(), collection.size());
         target = (Object[])created;
         index = 0;
         Iterator iterator = collection.iterator();

         while(iterator.hasNext()) {
            Object element = iterator.next();
            int next = index + 1;
            target[index] = element;
            index = next;
            if(forceConsole != 0) {
               break;
            }
         }
      }

      return target;
   }

   /**
    * Returns null when bundle or key is null; otherwise the stored value must be an Object[] of
    * byte arrays, or a cast throws ClassCastException.
    */
   public static byte[][] getByteArrays(Bundle bundle, String key) {
      Object result;
      if(bundle != null && key != null) {
         Object[] values = (Object[])bundle.getSerializable(key);
         byte[][] arrays = toByteArrays(values);
         result = arrays;
      } else {
         result = null;
      }

      return (byte[][])result;
   }

   public static byte[][] toByteArrays(Object[] values) {
      byte[][] arrays;
      if(values != null) {
         int forceConsole = Log.forceConsole;
         arrays = new byte[values.length][];
         int index = 0;

         while(true) {
            if(index < values.length) {
               // Elements are cast, not copied, so the result shares the inner arrays; null
               // elements stay null.
               arrays[index] = (byte[])values[index];
               ++index;
               if(forceConsole == 0) {
                  continue;
               }
            }
            break;
         }
      } else {
         arrays = null;
      }

      return arrays;
   }

   // the name the message handler uses
   public static Object[] toArray(Collection collection, Object[] target) {
      return toArrayInto(collection, target);
   }
}
