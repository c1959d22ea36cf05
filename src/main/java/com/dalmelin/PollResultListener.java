/*
 * Links an index callback to the transcoder: each accept call asks the transcoder's progress
 * listener about 100, stores the answer as the cancelled flag and returns it.
 */
package com.dalmelin;

class PollResultListener implements IndexAcceptor {
    final VideoTranscoder owner;

    PollResultListener(VideoTranscoder videoTranscoder) {
        this.owner = videoTranscoder;
    }

    @Override
    public boolean accept(int progress) {
        VideoTranscoder.setCancelled(this.owner, VideoTranscoder.getProgressListener(this.owner).accept(100));
        return VideoTranscoder.getCancelled(this.owner);
    }
}
