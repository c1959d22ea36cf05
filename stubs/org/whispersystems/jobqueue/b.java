// Stand-in for the job parameters of the org.whispersystems job queue library (named here as the app's code
// names them), which no registry serves: the group whose jobs run in order, the requirements, and whether the
// job is to be kept.
package org.whispersystems.jobqueue;

import org.whispersystems.jobqueue.requirements.Requirement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class b implements Serializable {
    private static final long serialVersionUID = 1L;

    final String groupId;
    final List<Requirement> requirements;
    final boolean persistent;

    private b(String groupId, List<Requirement> requirements, boolean persistent) {
        this.groupId = groupId;
        this.requirements = requirements;
        this.persistent = persistent;
    }

    /** A new builder. */
    public static Builder f() {
        return new Builder();
    }

    public static class Builder {
        private String groupId;
        private final List<Requirement> requirements = new ArrayList<>();
        private boolean persistent;

        /** Sets the group. */
        public Builder a(String groupId) {
            this.groupId = groupId;
            return this;
        }

        /** Marks the job to be kept. */
        public Builder b() {
            this.persistent = true;
            return this;
        }

        /** Adds a requirement. */
        public Builder a(Requirement requirement) {
            requirements.add(requirement);
            return this;
        }

        /** Builds the parameters. */
        public b a() {
            return new b(groupId, new ArrayList<>(requirements), persistent);
        }
    }
}
