/*
 * Contract for objects that let listeners register and unregister.
 */
package com.rennoria.sdk.event;

public abstract interface StreamEventSource
{
  public abstract void addListener(StreamListener listener);
  
  public abstract void removeListener(StreamListener listener);
}
