/*
 * Adapts LifecycleListener for the popup by showing its messages as toasts on the application
 * context and ignoring the other events.
 */
package com.dalmelin.notification;

import com.dalmelin.App;
import com.dalmelin.LifecycleListener;

class PopupCallbacks
    implements LifecycleListener
{

    final PopupNotification popup;

    PopupCallbacks(PopupNotification popupnotification)
    {
        popup = popupnotification;
    }

    /**
     * i is used as a string resource id for the toast.
     */
    @Override
    public void onIndexChanged(int i)
    {
        App.showToastResId(App.getApplication().getApplicationContext(), i, 0);
    }

    @Override
    public void onRangeChanged(int i, int j)
    {
    }

    @Override
    public void onItemsAdded(int i, int j, String as[])
    {
        // j is a format resource id and as its arguments, resolved through the popup's resources.
        App.showToastText(App.getApplication().getApplicationContext(), popup.getString(j, (Object[])as), 0);
    }

    /**
     * Each query method here answers false.
     */
    @Override
    public boolean isReady()
    {
        return false;
    }

    @Override
    public boolean matches2(String s, String s1)
    {
        return false;
    }

    @Override
    public boolean isActive()
    {
        return false;
    }

    @Override
    public void onReset()
    {
    }

    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public void onLegacyEvent(String s)
    {
        App.showToastText(App.getApplication().getApplicationContext(), s, 0);
    }

    @Override
    public void onProgressMessage(String s)
    {
    }
}
