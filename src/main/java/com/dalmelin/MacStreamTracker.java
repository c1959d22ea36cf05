/*
 * Counts bytes consumed against a total whose final 10 bytes are kept apart from the data. With
 * total 110, positions below 100 give DATA_REMAINING, exactly 100 gives MAC_REMAINING and anything
 * above gives FINISHED. getRemaining returns 110 - 10 - position.
 */
package com.dalmelin;

class MacStreamTracker
{
  private long position;
  private final long total;
  
  public MacStreamTracker(long total)
  {
    this.total = total;
    this.position = 0L;
  }
  
  public void addProgress(long bytes)
  {
    this.position = (bytes + this.position);
  }
  
  public StreamStats getState()
  {
    StreamStats stats;
    if (this.position < this.total - 10L) {
      stats = StreamStats.DATA_REMAINING;
    } else if (this.position == this.total - 10L) {
      stats = StreamStats.MAC_REMAINING;
    } else {
      stats = StreamStats.FINISHED;
    } 
    return stats;
  }
  
  public long getRemaining()
  {
    return this.total - 10L - this.position;
  }
}
