package com.dalmelin;

import android.content.DialogInterface;

/**
 * Listener care inchide dialogul 8 al conversatiei
 */
class RemoveDialogClickListener2 implements DialogInterface.OnClickListener
{
   /**
    * Conversatia care afiseaza dialogul
    */
   final Conversation conversation;

   /**
    * Constructor RemoveDialogClickListener2
    * @param conv Conversatia care afiseaza dialogul
    */
   RemoveDialogClickListener2(Conversation conv)
   {
      conversation = conv;
   }

    /**
     * Inchide dialogul
     * @param dialog Dialogul apasat
     * @param which Butonul apasat
     */
   @Override
   public void onClick(DialogInterface dialog, int which)
   {
      conversation.removeDialog(8);
   }

}
