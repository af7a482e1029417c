/*
 * Wraps an input stream, passes each call to the delegate and keeps a count of the bytes read or
 * skipped. Each read reports to an optional trace monitor. The first end-of-stream read or close
 * fires one completion event through an EventDispatcher, and the first IOException from read, skip
 * or close fires one error event. Either event carries the count at that moment. The mark, reset,
 * available and markSupported calls pass straight through and leave the count unchanged.
 */
package com.rennoria.sdk.stream;

import com.rennoria.sdk.event.EventDispatcher;
import com.rennoria.sdk.event.StreamEvent;
import com.rennoria.sdk.event.StreamEventSource;
import com.rennoria.sdk.event.StreamListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public final class CountingInputStream
  extends InputStream
  implements StreamEventSource
{
  /**
   * Optional, and when it is null, reads skip progress reporting.
   */
  private com.rennoria.sdk.trace.NetworkTrace monitor;
  
  public final void setMonitor(com.rennoria.sdk.trace.NetworkTrace monitor)
  {
    this.monitor = monitor;
  }
  
  private final EventDispatcher dispatcher = new EventDispatcher();
  
  public final int available() throws IOException
  {
    return delegate.available();
  }
  
  public final void removeListener(StreamListener listener)
  {
    dispatcher.removeListener(listener);
  }
  
  public final void close() throws IOException
  {
    try
    {
      delegate.close();
      dispatchComplete();
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  private final InputStream delegate;
  
  public final synchronized void mark(int readlimit)
  {
    delegate.mark(readlimit);
  }
  
  public final boolean markSupported()
  {
    return delegate.markSupported();
  }
  
  public final int read() throws IOException
  {
    try
    {
      int result = delegate.read();
      // This runs even when the delegate returns -1, so an end-of-stream read also counts as a
      // read on the monitor.
      reportProgress();
      if (result >= 0)
      {
        byteCount += 1L;
        return result;
      }
      // The -1 marks end of stream and completion fires here, so a later close finds the
      // dispatcher finished and sends nothing more.
      dispatchComplete();
      return result;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  /**
   * The count is not rewound, so bytes read again after reset are counted a second time.
   */
  public final synchronized void reset()
    throws IOException
  {
    delegate.reset();
  }
  
  private long byteCount = 0L;
  
  public final long skip(long n) throws IOException
  {
    try
    {
      long actual = delegate.skip(n);
      // Adds what the delegate actually skipped: skip(100) returning 40 adds 40.
      byteCount += actual;
      return actual;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  public CountingInputStream(InputStream delegate)
  {
    // A null delegate fails here with NullPointerException rather than on the first call.
    Objects.requireNonNull(delegate, "countingInputStream delegate or monitorStreamReadWrite was null");
    
    this.delegate = delegate;
  }
  
  private void dispatchComplete()
  {
    // The early check only avoids building an event, and notifyComplete still decides atomically,
    // so racing threads cannot deliver twice.
    if (!dispatcher.isFinished()) {
      dispatcher.notifyComplete(new StreamEvent(this, byteCount));
    }
  }
  
  public final void addListener(StreamListener listener)
  {
    dispatcher.addListener(listener);
  }
  
  // Stamps the first-read time once, then records every read on the monitor
  private void reportProgress()
  {
    if (monitor != null)
    {
      if (monitor.getFirstReadTime() == 0L) {
        monitor.setFirstReadTime(com.rennoria.sdk.time.Clock.now());
      }
      monitor.recordRead();
    }
  }
  
  private void dispatchError(Exception error)
  {
    if (!dispatcher.isFinished()) {
      dispatcher.notifyError(new StreamEvent(this, byteCount, error));
    }
  }
  
  public final int read(byte[] b) throws IOException
  {
    try
    {
      int result = delegate.read(b);
      reportProgress();
      if (result >= 0)
      {
        byteCount += result;
        return result;
      }
      dispatchComplete();
      return result;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  public final int read(byte[] b, int off, int len)
    throws IOException
  {
    try
    {
      int result = delegate.read(b, off, len);
      reportProgress();
      if (result >= 0)
      {
        byteCount += result;
        return result;
      }
      dispatchComplete();
      return result;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
}
