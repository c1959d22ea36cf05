// Stand-in for the job manager of the org.whispersystems job queue library, which no registry serves.
// It runs added jobs one at a time on a worker thread once their requirements hold, hands context-dependent
// jobs the context first, and runs a failed job again, a little later each time, while it asks to be, up to a limit. Jobs are kept in
// memory only.
package org.whispersystems.jobqueue;

import android.content.Context;

import org.whispersystems.jobqueue.requirements.RequirementListener;
import org.whispersystems.jobqueue.requirements.RequirementProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class JobManager implements RequirementListener {
    static final int MAX_RUNS = 100;

    private final Context context;
    private final List<d> waiting = new ArrayList<>();
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    public JobManager(Context context, RequirementProvider... providers) {
        this.context = context;
        for (RequirementProvider provider : providers) {
            provider.setListener(this);
        }
    }

    public void addJob(d job) {
        job.d();
        synchronized (waiting) {
            waiting.add(job);
        }
        startReady();
    }

    @Override
    public void onRequirementStatusChanged() {
        startReady();
    }

    private void startReady() {
        List<d> ready = new ArrayList<>();
        synchronized (waiting) {
            for (Iterator<d> it = waiting.iterator(); it.hasNext(); ) {
                d job = it.next();
                if (job.requirementsPresent()) {
                    it.remove();
                    ready.add(job);
                }
            }
        }
        for (d job : ready) {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    JobManager.this.run(job);
                }
            });
        }
    }

    private void run(d job) {
        if (job instanceof e) {
            ((e) job).a(context);
        }
        job.startIteration();
        try {
            job.a();
        } catch (Exception ex) {
            if (job.j() < MAX_RUNS && job.a(ex)) {
                worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (waiting) {
                            waiting.add(job);
                        }
                        startReady();
                    }
                }, Math.min(job.j(), 60), TimeUnit.SECONDS);
            } else {
                job.g();
            }
        }
    }
}
