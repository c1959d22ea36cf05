/*
 * Timeout for a PendingRequest; if the request has not completed, it is marked active, dropped
 * from the shared pending map and reported as TIMEOUT.
 */
package com.dalmelin;

import com.lanvedor.fieldstats.RequestResult;

import java.util.TimerTask;

// Referenced classes of package com.dalmelin:
//            PendingRequest, SessionManager

class RequestTimeoutTask extends TimerTask
{

    final PendingRequest owner;

    public RequestTimeoutTask(PendingRequest pendingrequest)
    {
        super();
        owner = pendingrequest;
    }

    @Override
    public void run()
    {
        // A request that has already completed makes the timeout do nothing.
        if(!PendingRequest.getCompleted(owner))
        {
            owner.active = true;
            // The pending map is keyed by the request id's string form.
            PendingRequest.getPendings().remove(PendingRequest.getRequestId(owner).toString());
            // Only non-retryable requests post message 2 with the phone number.
            if(!owner.retryable)
                PendingRequest.mainHandler.obtainMessage(2, owner.phoneNumber).sendToTarget();
            PendingRequest.reportStats(owner, RequestResult.TIMEOUT);
            // With callback info present, the username's count is set to 500.
            if(owner.callbackInfo != null)
                SessionManager.putCount(owner.callbackInfo.username, 500);
        }
    }
}
