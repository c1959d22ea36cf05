package com.dalmelin;

/**
 * Filtru pentru inregistrari ContactRecord
 */
public interface MediaFilter
{
   /**
    * @param record Referinta ContactRecord
    * @return daca inregistrarea este acceptata
    */
   public boolean accept(ContactRecord record);

}
