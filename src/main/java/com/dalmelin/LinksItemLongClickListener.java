package com.dalmelin;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelin.protocol.MediaAttachment;

/**
 * {@link AdapterView} pentru selectarea linkurilor din galerie
 */
class LinksItemLongClickListener implements AdapterView.OnItemLongClickListener
{
   /**
    * Fragmentul LinksGalleryFragment in care se selecteaza linkurile
    */
   final LinksGalleryFragment fragment;

   /**
    * Constructor LinksItemLongClickListener
    * @param lgf Fragmentul LinksGalleryFragment in care se selecteaza linkurile
    */
   LinksItemLongClickListener(LinksGalleryFragment lgf)
   {
      fragment = lgf;
   }

   /**
    * La long tap selecteaza sau comuta un element din lista de linkuri
    * @param parent Lista
    * @param view Referinta componentei {View}
    * @param position Index element
    * @param id Id element
    */
   @Override
   public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
   {
      MediaAttachment media = LinksGalleryFragment.getAdapter(fragment).getLinkItem(position).protocol;

      if (LinksGalleryFragment.getHost(fragment).hasSelection()) {
         LinksGalleryFragment.getHost(fragment).toggleSelection(media);
         boolean debug = DialogToastActivity.debugMode;

         if (debug) {
            LinksGalleryFragment.getHost(fragment).toggleSelection(media);
         }

      }
      else {
         LinksGalleryFragment.getHost(fragment).toggleSelection(media);
      }
      LinksGalleryFragment.getAdapter(fragment).notifyDataSetChanged();
      return true;
   }

}
