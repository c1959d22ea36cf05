/*
 * Calls Voip.onNetworkChange when run, so a network change can be reported from whatever thread
 * runs it.
 */
package com.dalmelin;

import com.lanvedor.Voip;

class NetworkChangeRunnable
  implements Runnable
{
  final VoiceService service;

  NetworkChangeRunnable(VoiceService service1)
  {
    service = service1;
  }

  @Override
  public void run()
  {
    Voip.onNetworkChange();
  }
}
