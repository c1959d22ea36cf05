/*
 * A calendar date carrying a section mode and index, whose toString gives a label: fixed strings
 * for modes 1 to 3, a date from GalleryDateBuckets' format for mode 4, and the year for any other
 * mode.
 */
package com.dalmelin.gallerypicker;

import com.dalmelin.App;
import com.dalmelin.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SectionDate extends GregorianCalendar {
   public int mode;
   public int index;

   public SectionDate(final int mode, final Calendar calendar) {
      this.mode = mode;
      this.setTime(calendar.getTime());
   }

   /**
    * Copy constructor that copies mode, index and time; the other constructor leaves index at 0.
    */
   public SectionDate(final SectionDate sectionDate) {
      this.mode = sectionDate.mode;
      this.index = sectionDate.index;
      this.setTime(sectionDate.getTime());
   }

   public String toString() {
      String dateFormat;
      switch (this.mode) {
      case 1:
         dateFormat = App.getApplication().getString(R.string.recent);
         break;
      case 2:
         dateFormat = App.getApplication().getString(R.string.week);
         break;
      case 3:
         dateFormat = App.getApplication().getString(R.string.month);
         break;
      case 4:
         dateFormat = GalleryDateBuckets.getDateFormat().format(this.getTime());
         break;
      default:
         // Any other mode, 0 included, shows only the YEAR field as a decimal number.
         dateFormat = Integer.toString(this.get(Calendar.YEAR));
         break;
      }
      return dateFormat;
   }
}
