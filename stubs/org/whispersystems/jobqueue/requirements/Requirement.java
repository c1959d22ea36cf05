// Stand-in for a job requirement of the org.whispersystems job queue library, which no registry serves.
package org.whispersystems.jobqueue.requirements;

import java.io.Serializable;

/** A condition that must hold before a job runs. */
public interface Requirement extends Serializable {
    boolean isPresent();
}
