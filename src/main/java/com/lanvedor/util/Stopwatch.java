/*
 * Measures elapsed milliseconds on a clock chosen per instance, logging the time under an optional
 * label and reporting it to LoggerFactory on stop. start sets the label and running flag and takes
 * the start time, elapsed reads the time without stopping, and stop logs, records and clears all
 * state. lap stops and then restarts with a new label. Until start, reset or the label constructor
 * sets startTime, there is no interval.
 */
package com.lanvedor.util;

import android.os.SystemClock;

import com.gb.atnfas.GB;
import com.dalmelin.LoggerFactory;

public class Stopwatch
{
  private boolean running = false;
  private String label = null;
  private long startTime = 0L;
  /**
   * True uses elapsedRealtime, which keeps counting in deep sleep; false uses uptimeMillis, which
   * pauses then.
   */
  private final boolean elapsedRealtime;
  /**
   * stop uses fragments 0 to 2 and elapsed uses 3 and 4.
   */
  private static final String[] strings = new String[5];
  
  // Decodes the obfuscated string table
  static
  {
    // The first pass, with i at -1, fills slot 0; i then steps from 0 to 3, filling slots 1 to 4,
    // and j reaching 5 ends the loop.
    int i = -1;
    int j = 0;
    String text = "";
    for (;;) {
    	char[] chars = text.toCharArray();
      int index = 0;
      for (char temp : chars) {
        switch (index++ % 5) {
          case 0: 		temp = (char)(78 ^ temp); break;
          case 1: 		temp = (char)(86 ^ temp); break;
          case 2: 		temp = (char)(22 ^ temp); break;
          case 3: 		temp = (char)(9 ^ temp); break;
          default: 		temp = (char)(67 ^ temp); break;
        }
        chars[(index-1)] = temp;
      }
      text = new String(chars).intern();
      text = GB.StartApp(text);
      switch (i) {
        case 0: 		strings[j] = text; i = 1; text = ""; j = 2; break;
        case 1:		strings[j] = text; i = 2; text = ""; j = 3; break;
        case 2:		strings[j] = text; i = 3; text = ""; j = 4; break;
        case 3:		strings[j] = text; j = 5; break;
        default: 		strings[j] = text; text = ""; j = 1; i = 0; break;
      }
      if (j >= 5)
        break;
    }
  }
  
  public Stopwatch() {
    this(false);
  }
  
  public Stopwatch(boolean elapsedRealtime) {
    this.elapsedRealtime = elapsedRealtime;
  }
  
  public Stopwatch(String label) {
    this(false);
    start(label);
  }
  
  private long now() {
    if (elapsedRealtime) {
      return SystemClock.elapsedRealtime();
    }
    return SystemClock.uptimeMillis();
  }
  
  public long elapsed() {
    // Before any start, startTime is 0, so the result is the raw clock reading rather than an
    // interval.
    long l = now() - startTime;
    if (running)
    {
      // A labelled entry uses the label and fragment 4; an unlabelled one uses fragment 3.
      if (label != null) {
        Log.i(new StringBuilder().append(label).append(strings[4]).append(l).toString());
        if (Log.forceConsole == 0) {
      	  return l;
        }
      }
      Log.i(new StringBuilder().append(strings[3]).append(l).toString());
    }
    return l;
  }
  
  public long lap(String label) {
    // If the watch was never started, stop returns 0 and records nothing, but start still begins a
    // fresh interval.
    long l = stop();
    start(label);
    return l;
  }
  
  public void reset() {
	    if (running && label != null) {
	    }
	    // Restarts the interval from now without touching the label or running flag.
	    startTime = now();
	  }
  
  public void start(String label) {
    this.label = label;
    running = true;
    reset();
  }
  
  public long stop() {
    long l = 0L;
    // A startTime of 0 marks a stopped watch: starting at 1000 and stopping at 1250 returns 250,
    // and a second stop then returns 0 without logging.
    if (startTime != 0L) {
      l = now() - startTime;
      if (running)
      {
        if (label != null) {
          Log.i(new StringBuilder().append(label).append(strings[0]).append(l).toString());
          if (Log.forceConsole != 0)
          {
        	  Log.i(new StringBuilder().append(strings[1]).append(l).toString());
          }
        } else {
          Log.i(new StringBuilder().append(strings[1]).append(l).toString());
        }
      }

      // This runs whenever startTime is set, even after reset alone with running false; a null
      // label is formatted as the text null.
      LoggerFactory.recordDuration(String.format(strings[2], new Object[] { label }), l);
      startTime = 0L;
      running = false;
      label = null;
    }
    return l;
  }
}
