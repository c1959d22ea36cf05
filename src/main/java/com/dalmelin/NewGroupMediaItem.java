/*
 * Presents a group being created as a ContactRecord. It reports itself as a group, never asks for
 * a photo refresh, and maps both photo-file getters to ProfilePhotoUtils' temporary image file.
 */
package com.dalmelin;

import java.io.File;

/**
 * ContactRecord temporar pentru poza unui grup nou
 */
class NewGroupMediaItem extends ContactRecord
{
   /**
    * Componenta NewGroup
    */
   final NewGroup group;

   /**
    * Constructor NewGroupMediaItem
    * @param grp Componenta NewGroup
    */
    public NewGroupMediaItem(NewGroup grp){
        super(null, null, 0,null);
        group = grp;
        // Both photo versions are set to -1 after the superclass constructor has run with null and
        // zero arguments.
        fullPhotoVersion = -1;
        thumbPhotoVersion = -1;
    }

    @Override
    public boolean shouldRefreshPhoto(boolean force){
        // Returning false regardless of force keeps the temporary image from being replaced by a
        // refresh.
        return false;
    }

   @Override
   public boolean isGroup()
   {
      return true;
   }

   @Override
   public File getFullPhotoFile()
   {
      return ProfilePhotoUtils.getTempImageFile();
   }

   @Override
   public File getPhotoFile()
   {
      return ProfilePhotoUtils.getTempImageFile();
   }

}
