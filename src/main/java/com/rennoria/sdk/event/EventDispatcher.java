/*
 * Delivers one final notification, either completion or error, to the registered listeners. Only
 * the first call to notifyError or notifyComplete gets past tryFinish, which checks and sets the
 * finished flag under the dispatcher's own lock. That caller then takes a snapshot of the
 * listeners, empties the list, and runs the callbacks outside any lock. A listener added after
 * that point is never notified.
 */
package com.rennoria.sdk.event;

import java.util.ArrayList;
import java.util.List;

public final class EventDispatcher
{
  private boolean finished = false;
  private ArrayList<StreamListener> listeners = new ArrayList();
  
  /**
   * Copies and clears in one locked step, so each listener is handed out at most once.
   */
  private List<StreamListener> drainListeners()
  {
    synchronized (listeners)
    {
      ArrayList<StreamListener> returnVal = new ArrayList(listeners);
      listeners.clear();
      return returnVal;
    }
  }
  
  public final boolean isFinished()
  {
    synchronized (this)
    {
      return finished;
    }
  }
  
  public final void removeListener(StreamListener listener)
  {
    synchronized (listeners)
    {
      listeners.remove(listener);
    }
  }
  
  public final void addListener(StreamListener listener)
  {
    synchronized (listeners)
    {
      listeners.add(listener);
    }
  }
  
  public final void notifyError(StreamEvent e)
  {
    if (!tryFinish()) {
      for (StreamListener l : drainListeners()) {
        l.onError(e);
      }
    }
  }
  
  // Marks the dispatcher finished; returns whether it already was
  private boolean tryFinish()
  {
    synchronized (this)
    {
      // isFinished takes the same monitor again, and Java monitors are reentrant, so this does not
      // block.
      boolean originalFinished = isFinished();
      if (!originalFinished) {
        finished = true;
      }
      return originalFinished;
    }
  }
  
  public final void notifyComplete(StreamEvent e)
  {
    if (!tryFinish()) {
      for (StreamListener l : drainListeners()) {
        l.onComplete(e);
      }
    }
  }
}
