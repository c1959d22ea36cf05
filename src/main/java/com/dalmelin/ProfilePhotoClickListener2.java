/*
 * Click listener for QuickContactActivity that opens ViewProfilePhoto for the contact, passing its
 * jid as an extra keyed by the static string. Below API 21 it starts the activity directly and
 * sets showing to false. From API 21 on, it launches with a shared-element transition on the photo
 * view and posts a QuickContactHideRunnable to the main thread after the platform's medium
 * animation time.
 */
package com.dalmelin;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.gb.atnfas.GB;

// Referenced classes of package com.dalmelin:
//            QuickContactActivity, ViewProfilePhoto, QuickContactHideRunnable, DialogToastActivity

class ProfilePhotoClickListener2
    implements android.view.View.OnClickListener
{

    private static final String strings;
    final QuickContactActivity activity;

    ProfilePhotoClickListener2(QuickContactActivity quickcontactactivity)
    {
        activity = quickcontactactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Both conditions must hold; otherwise the click does nothing.
        if(QuickContactActivity.getContact(activity).hasProfilePhoto()
                && QuickContactActivity.getContact(activity).photoEnabled)
        {
            // An explicit intent for ViewProfilePhoto, built from the application context but
            // started from the activity.
            Intent intent = new Intent(activity.getApplicationContext(), ViewProfilePhoto.class);
            intent.putExtra(strings, QuickContactActivity.getContact(activity).jid);
            // Scene transition animations need API 21, so older versions take the plain path.
            if(Build.VERSION.SDK_INT < 21)
            {
                activity.startActivity(intent);
                // The plain path sets showing false at once; the transition path instead posts the
                // runnable below with a delay.
                QuickContactActivity.setShowing(activity, false);
                // With debugMode off the plain path ends here.
                if(!DialogToastActivity.debugMode)
                    return;
            }
            // Shared-element transition on the photo view.
            ActivityCompat.startActivity(activity, intent, ActivityOptions.makeSceneTransitionAnimation(activity, QuickContactActivity.getPhotoView(activity), activity.getString(R.string.transition_photo)).toBundle());
            (new Handler(Looper.getMainLooper())).postDelayed(new QuickContactHideRunnable(this), activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    static 
    {
        // Decode the obfuscated string.
        char ac[] = "".toCharArray();
        // Each char is XORed with one of five keys picked by index modulo 5; the interned result
        // goes through GB.StartApp once at class load.
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0:
                key = 87;
                break;
            case 1:
                key = 74;
                break;
            case 2:
                key = 52;
                break;
            case 3:
                key = 1;
                break;
            default:
                key = 42;
                break;
            }
            ac[i] = (char)(key ^ ac[i]);
        }
        strings = GB.StartApp((new String(ac)).intern());
    }
}
