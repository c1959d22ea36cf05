// Stand-in for the context-dependent job interface of the org.whispersystems job queue library (named here as
// the app's code names it), which no registry serves.
package org.whispersystems.jobqueue;

import android.content.Context;

public interface e {
    /** Hands the job the context before it runs. */
    void a(Context context);
}
