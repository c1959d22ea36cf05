// Stand-in for RequirementProvider of the org.whispersystems job queue library, which no registry serves.
package org.whispersystems.jobqueue.requirements;

/** Watches for a requirement's changes and tells its listener (the job manager). */
public interface RequirementProvider {
    void setListener(RequirementListener listener);
}
