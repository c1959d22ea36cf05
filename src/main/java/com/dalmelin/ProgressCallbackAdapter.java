/*
 * Converts an upload's byte progress into a scaled integer and posts it through the owning upload
 * task.
 */
package com.dalmelin;

class ProgressCallbackAdapter
        implements ProgressListener {
    final UploadTask owner;

    ProgressCallbackAdapter(UploadTask uploadTask) {
        owner = uploadTask;
    }

    @Override
    public void onUpdate(long done, long total, int offset, int scale) {
        // The value is offset plus scale times done over total. For example, 50 of 200 with scale
        // 80 and offset 10 gives 30.
        UploadTask.postProgress(owner, new Integer[]{Integer.valueOf((int) (scale * ((float) done / total)) + offset)});
    }
}
