package com.dalmelin;

/**
 * Verifica daca taskul de incarcare a fost anulat
 */
class CancelChecker implements BooleanCondition
{
   /**
    * Taskul care se incarca
    */
   final ContactInfoLoadTask task;

   /**
    * Constructor CancelChecker
    * @param task Taskul care se incarca
    */
   CancelChecker(ContactInfoLoadTask task)
   {
      this.task = task;
   }

   /**
    * Daca taskul de incarcare s-a anulat
    * @return bool, True, daca a fost anulat
    */
   @Override
   public boolean isAvailable()
   {
      return task.isCancelled();
   }

}
