/*
 * Binds to MessageService and hands its instance to background threads, blocking them until the
 * binding connects. Every method synchronizes on this object. getService waits on its monitor, and
 * onServiceConnected fills the service field and wakes all waiters. The bound flag keeps repeated
 * bind and unbind calls from binding or unbinding twice.
 */
package com.dalmelin.jobqueue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dalmelin.Preconditions;
import com.dalmelin.WAAppCompatActivity;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;

public final class MessageServiceConnection implements ServiceConnection {

    public static boolean toggle;

    private final Context context;
    private MessageService service;
    private boolean bound;

    public MessageServiceConnection(Context context) {
        this.context = context;
    }

    public synchronized void bind() {
        if (!bound) {
            context.bindService(new Intent(context, MessageService.class), this, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    public synchronized MessageService getService() {
        boolean flag = toggle;

        // getService blocks until onServiceConnected runs, and Android delivers that callback on
        // the main thread, so a main-thread caller would wait forever.
        Preconditions.assertNotMainThread();
        bind();
        MessageService messageService = service;
        while (messageService == null) {
            try {
                // wait releases the monitor so onServiceConnected can enter. A wake-up that still
                // finds null loops again, unless toggle was set on entry; then the loop ends after
                // one wake-up.
                wait();
                messageService = service;
                if (flag) {
                    WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                    break;
                }
            } catch (InterruptedException e) {
                throw sneakyThrow(e);
            }
        }
        return messageService;
    }

    public synchronized void unbind() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        boolean flag = toggle;
        this.service = ServiceBinder.class.cast(service).getService();
        notifyAll();
        if (WAAppCompatActivity.visibleFlag)
            toggle = !flag;
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        // Later getService calls wait again until the service reconnects.
        service = null;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
