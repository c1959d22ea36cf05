/*
 * Turns each TextValue event posted on the default EventBus into a status-changed call on the job
 * queue's registered RequirementListener, so waiting jobs get their requirements checked again.
 */
package com.dalmelin.jobqueue.requirement;

import com.dalmelin.TextValue;

import de.greenrobot.event.EventBus;

import org.whispersystems.jobqueue.requirements.RequirementListener;
import org.whispersystems.jobqueue.requirements.RequirementProvider;

public final class EventRequirementListener
implements RequirementProvider {
    private RequirementListener callback;

    public EventRequirementListener() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void setListener(RequirementListener listener) {
        this.callback = listener;
    }

    public void onEvent(TextValue value) {
        // Events that arrive before setListener has run are dropped.
        if (this.callback != null) {
            this.callback.onRequirementStatusChanged();
        }
    }
}
