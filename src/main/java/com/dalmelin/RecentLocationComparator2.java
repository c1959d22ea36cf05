package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Comparator pentru sortarea grupurilor de locatii recente
 */
class RecentLocationComparator2 implements Comparator
{
   /**
    * Activitate pentru care se gasesc locatii recente
    */
   final GroupChatRecentLocationsActivity activity;

   /**
    * Constructor RecentLocationComparator2
    * @param owner Activitate pentru care se gasesc locatii recente
    */
   RecentLocationComparator2(GroupChatRecentLocationsActivity owner)
   {
      activity = owner;
   }

   /**
    * Compar recent locations dupa latitudini
    * @param first primul grup de locatii
    * @param second al doilea grup de locatii
    * @return diferenta dintre latitudini, inmultita cu 1e6
    */
   public int compareByTime(ArrayList first, ArrayList second) {
      return (int)((((MediaAttachment)second.get(0)).latitude * 1e6) - (((MediaAttachment)first.get(0)).latitude*1e6));
   }

   @Override
   public int compare(Object first, Object second)
   {
      return compareByTime((ArrayList)first, (ArrayList)second);
   }

}
