package com.dalmelin;

/**
 * Runnable care reimprospateaza componentele lui ServerCallbacks
 */
class LocationUpdateRunnable implements Runnable
{
   /**
    * Tine referinta elementului care se actualizeaza
    */
   final ServerCallbacks target;

   /**
    * Constructor LocationUpdateRunnable
    * @param sc Tine referinta elementului care se actualizeaza
    */
   LocationUpdateRunnable(ServerCallbacks sc)
   {
      target = sc;
   }

   @Override
   public void run()
   {
      ServerCallbacks.getManager(target).reset();
      ServerCallbacks.getApp(target).update();
   }

}
