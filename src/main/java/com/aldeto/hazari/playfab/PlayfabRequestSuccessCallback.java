package com.aldeto.hazari.playfab;

/**
 * callback for requests from playfab client api
 */

public interface PlayfabRequestSuccessCallback
{
  void onRequestComplete(boolean result);
}
