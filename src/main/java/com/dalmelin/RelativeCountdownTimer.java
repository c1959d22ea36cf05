package com.dalmelin;

import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.view.View;

/**
 * Timer pentru numaratoarea inversa a codului SMS
 */
class RelativeCountdownTimer extends CountDownTimer
{
   /**
    * Flag pentru afisarea timerului
    */
   final boolean relativeTime;

   /**
    * Componenta SmsCodeCountdown pentru verificare codSMS
    */
   final SmsCodeCountdown owner;

   /**
    * Constructor RelativeCountdownTimer
    * @param countdown Componenta SmsCodeCountdown pentru verificare codSMS
    * @param millisInFuture Milisecunde pana la final
    * @param countDownInterval Milisecunde intre tick-uri
    * @param showTimer Flag pentru afisarea timerului
    */
   RelativeCountdownTimer(SmsCodeCountdown countdown, long millisInFuture, long countDownInterval, boolean showTimer)
   {
      super(millisInFuture, countDownInterval);
      owner = countdown;
      relativeTime = showTimer;
   }

    /**
     * Back la starea originala a timerului
     */
   @Override
   public void onFinish()
   {
      owner.updateButton(true);
      SmsCodeCountdown.setTimer(owner, null);
   }

    /**
     * Actualizeaza textele la fiecare tick
     * @param millis Milisecunde ramase
     */
   @Override
   public void onTick(long millis)
   {
      boolean debug = DialogToastActivity.debugMode;
      SmsCodeCountdown.setElapsed(owner, millis);

      if (!relativeTime) {
         SmsCodeCountdown.getButton(owner).setText(SmsCodeCountdown.getTextRes(owner));
         SmsCodeCountdown.getTimerText(owner).setVisibility(View.GONE);

         if (!debug)
            return;
      }

      if (millis > DateUtils.HOUR_IN_MILLIS) {
         // rotunjire in sus la ora intreaga
         millis = (int) Math.ceil(millis / 3.6E06) * 3600000;
         long now = System.currentTimeMillis();
         SmsCodeCountdown.getButton(owner).setText(SmsCodeCountdown.getButton(owner).getContext().getString(SmsCodeCountdown.getAltTextRes(owner), DateUtils.getRelativeTimeSpanString(now + millis, now, 0)));

         if (!debug)
            return;
      }

      SmsCodeCountdown.getButton(owner).setText(SmsCodeCountdown.getTextRes(owner));
      SmsCodeCountdown.getTimerText(owner).setVisibility(View.VISIBLE);
      SmsCodeCountdown.getTimerText(owner).setText(SmsCodeCountdown.formatTimeFor(owner, millis));
   }

}
