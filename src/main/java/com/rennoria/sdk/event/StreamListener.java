/*
 * Listener with one callback for completion and one for error.
 */
package com.rennoria.sdk.event;

public abstract interface StreamListener
{
  public abstract void onComplete(StreamEvent event);
  
  public abstract void onError(StreamEvent event);
}
