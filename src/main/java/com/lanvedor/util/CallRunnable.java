/*
 * Wraps a Worker as a Runnable whose run() calls the worker's process().
 */
package com.lanvedor.util;

class CallRunnable
  implements Runnable
{
  final Worker target;
  
  CallRunnable(Worker target)
  {
    this.target = target;
  }
  
  public void run()
  {
    target.process();
  }
}
