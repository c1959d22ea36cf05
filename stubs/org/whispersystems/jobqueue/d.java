// Stand-in for the job base class of the org.whispersystems job queue library (named here as the app's code
// names it), which no registry serves.
package org.whispersystems.jobqueue;

import org.whispersystems.jobqueue.requirements.Requirement;

import java.io.Serializable;

public abstract class d implements Serializable {
    private static final long serialVersionUID = 1L;

    private final b parameters;
    private int runIteration;

    protected d(b parameters) {
        this.parameters = parameters;
    }

    /** Runs the job; a thrown exception is offered to {@link #a(Exception)}. */
    public abstract void a() throws Exception;

    /** Whether to run the job again after this exception. */
    public abstract boolean a(Exception e);

    /** Called when the job has been added. */
    public abstract void d();

    /** Called when the job is given up. */
    public abstract void g();

    /** How many times the job has been started. */
    public int j() {
        return runIteration;
    }

    final b parameters() {
        return parameters;
    }

    final void startIteration() {
        runIteration++;
    }

    final boolean requirementsPresent() {
        for (Requirement requirement : parameters.requirements) {
            if (!requirement.isPresent()) {
                return false;
            }
        }
        return true;
    }
}
