// Stand-in for RequirementListener of the org.whispersystems job queue library, which no registry serves.
package org.whispersystems.jobqueue.requirements;

/** Told when a requirement may have come to hold, so that waiting jobs are checked again. */
public interface RequirementListener {
    void onRequirementStatusChanged();
}
