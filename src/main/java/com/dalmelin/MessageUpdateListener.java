package com.dalmelin;

import com.dalmelin.protocol.MediaAttachment;

/**
 * Listener care actualizeaza mesajul cu aceeasi cheie ca mesajul original
 */
class MessageUpdateListener implements ProtocolMessageListener
{
   /**
    * Taskul parinte
    */
   final DatabaseUpdateTask2 owner;

   /**
    * Mesajul original
    */
   final MediaAttachment message;

   /**
    * Constructor MessageUpdateListener
    * @param task Taskul parinte
    * @param original Mesajul original
    */
   MessageUpdateListener(DatabaseUpdateTask2 task, MediaAttachment original)
   {
      owner = task;
      message = original;
   }

   /**
    * Copiaza flag-ul taskului in mesajul cu aceeasi cheie
    * @param candidate Mesajul verificat
    */
   @Override
   public void onProtocolMessage(MediaAttachment candidate)
   {
      if (candidate.holder.equals(message.holder)) {
         candidate.enabled = owner.flag;
      }

   }

}
