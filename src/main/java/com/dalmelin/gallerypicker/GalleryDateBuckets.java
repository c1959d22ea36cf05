/*
 * Assigns a timestamp to a date section. The choices are recent (two days), past week, past 28
 * days, a per-month section within 366 days, or otherwise a per-year section. The three near
 * sections are fixed when the instance is built, so their bounds stay relative to that moment. A
 * shared date format is built once at class load from the first table pattern, falling back to the
 * second.
 */
package com.dalmelin.gallerypicker;

import com.gb.atnfas.GB;
import com.dalmelin.LocaleManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class GalleryDateBuckets {
   private static SimpleDateFormat dateFormat;
   private static final String[] strings;
   private SectionDate weekSection;
   private SectionDate monthSection;
   private Calendar yearAgo;
   /**
    * Starts at the current time with type 1. The constructor then moves it back two days.
    */
   private SectionDate recentSection = new SectionDate(1, Calendar.getInstance());

   static {
      // Decodes the string table, then builds the date format with a fallback pattern
      String[] target = new String[2];
      String encoded = "";
      int step = -1;
      String[] result = target;
      int index = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each char is XORed with one of five fixed keys, chosen by pos % 5.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            int key;
            switch(pos % 5) {
            case 0:
               key = 89;
               break;
            case 1:
               key = 8;
               break;
            case 2:
               key = 42;
               break;
            case 3:
               key = 67;
               break;
            default:
               key = 73;
            }

            chars[pos] = (char)(key ^ ch);
         }

         String decoded = GB.StartApp((new String(chars)).intern());
         // The first pass (step -1) fills slot 0 and loops again. The second pass fills slot 1,
         // publishes the table and builds the format.
         switch(step) {
         case 0:
            target[index] = decoded;
            strings = result;
            try {
               dateFormat = new SimpleDateFormat(strings[0], LocaleManager.getCurrentLocale());
            } catch (IllegalArgumentException e) {
               dateFormat = new SimpleDateFormat(strings[1], LocaleManager.getCurrentLocale());
            }
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = result;
            step = 0;
            continue;
         }
         break;
      }
   }

   /**
    * Field 6 is DAY_OF_YEAR, so the bounds sit 2, 7, 28 and 366 days before now.
    */
   public GalleryDateBuckets() {
      this.recentSection.add(6, -2);
      this.weekSection = new SectionDate(2, Calendar.getInstance());
      this.weekSection.add(6, -7);
      this.monthSection = new SectionDate(3, Calendar.getInstance());
      this.monthSection.add(6, -28);
      this.yearAgo = Calendar.getInstance();
      this.yearAgo.add(6, -366);
   }

   static SimpleDateFormat getDateFormat() {
      return dateFormat;
   }

   /**
    * Bounds are checked newest first, and the first one the time is after wins. A photo 10 days
    * old is not after the recent or week bound but is after the month bound, so monthSection is
    * returned. A photo 100 days old gets a type-4 section dated the first of its month.
    */
   public SectionDate bucketFor(long time) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(new Date(time));
      if(calendar.after(this.recentSection)) {
         return this.recentSection;
      }

      if(calendar.after(this.weekSection)) {
         return this.weekSection;
      }

      if(calendar.after(this.monthSection)) {
         return this.monthSection;
      }

      if(calendar.after(this.yearAgo)) {
         // Fields 1 and 2 are YEAR and MONTH. This and the type-5 case build a new object on each
         // call, so callers cannot compare these by identity.
         return new SectionDate(4, new GregorianCalendar(calendar.get(1), calendar.get(2), 1));
      }

      return new SectionDate(5, new GregorianCalendar(calendar.get(1), 1, 1));
   }
}
