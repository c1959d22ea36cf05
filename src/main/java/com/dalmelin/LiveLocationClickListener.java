package com.dalmelin;

import android.view.View;

import com.google.android.maps.GeoPoint;
import com.dalmelin.protocol.GeoLocation;

import java.util.ArrayList;

/**
 * {@link View}.{@link View.OnClickListener onClickListener} pentru butoanele de live locations
 */
class LiveLocationClickListener implements View.OnClickListener
{
   /**
    * Activitatea parinte
    */
   final GroupChatLiveLocationsActivity activity;

   /**
    * Mesaje cu live location care urmeaza sa fie afisate la apasarea butonului
    */
   final ArrayList messages;

   /**
    * Punct de focalizare la apasarea butonului
    */
   final GeoPoint point;

   /**
    * Constructor LiveLocationClickListener
    * @param act Activitatea parinte
    * @param loc Mesaje cu live location care urmeaza sa fie afisate la apasarea butonului
    * @param p Punct de focalizare la apasarea butonului
    */
   LiveLocationClickListener(GroupChatLiveLocationsActivity act, ArrayList loc, GeoPoint p)
   {
      activity = act;
      messages = loc;
      point = p;
   }

    /**
     * Seteaza live locations pe adaptor, afiseaza locatia daca exista una singura, centreaza
     * harta pe punctul indicat si actualizeaza afisarea
     * @param view Componenta {@link View}
     */
   @Override
   public void onClick(View view)
   {
      GroupChatLiveLocationsActivity.getAdapter(activity).setSelectedItems(messages);

      if (messages.size() == 1)
         GroupChatLiveLocationsActivity.showLocation(activity, ((GeoLocation)messages.get(0)));

      GroupChatLiveLocationsActivity.getMapView(activity).getController().animateTo(point);
      GroupChatLiveLocationsActivity.refreshOverlay(activity);
   }

}
