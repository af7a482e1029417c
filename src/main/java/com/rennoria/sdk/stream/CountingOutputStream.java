package com.rennoria.sdk.stream;

import com.rennoria.sdk.event.EventDispatcher;
import com.rennoria.sdk.event.StreamEvent;
import com.rennoria.sdk.event.StreamEventSource;
import com.rennoria.sdk.event.StreamListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Wraps an output stream and counts bytes after each write returns normally. Through an
 * EventDispatcher it fires one completion event on close, or one error event when a write or close
 * throws. The flush call passes through without counting or events, and getCount exposes the
 * running total.
 */
public final class CountingOutputStream
  extends OutputStream
  implements StreamEventSource
{
  private final OutputStream out;
  
  public final void flush()
    throws IOException
  {
    out.flush();
  }
  
  private final EventDispatcher dispatcher = new EventDispatcher();
  
  public final void addListener(StreamListener listener)
  {
    dispatcher.addListener(listener);
  }
  
  public final void removeListener(StreamListener listener)
  {
    dispatcher.removeListener(listener);
  }
  
  public final void close()
    throws IOException
  {
    try
    {
      out.close();
      if (!dispatcher.isFinished()) {
        dispatcher.notifyComplete(new StreamEvent(this, count));
      }
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  public final void write(int b)
    throws IOException
  {
    try
    {
      out.write(b);
      
      // The count rises only after the delegate succeeds, so a failed write is not counted and the
      // error event carries only the bytes written before it.
      count += 1L;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  private long count = 0L;
  
  private void dispatchComplete()
  {
    if (!dispatcher.isFinished()) {
      dispatcher.notifyComplete(new StreamEvent(this, count));
    }
  }
  
  public final long getCount()
  {
    return count;
  }
  
  private void dispatchError(Exception error)
  {
    if (!dispatcher.isFinished()) {
      dispatcher.notifyError(new StreamEvent(this, count, error));
    }
  }
  
  public final void write(byte[] b)
    throws IOException
  {
    try
    {
      out.write(b);
      
      count += b.length;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  public final void write(byte[] b, int off, int len)
    throws IOException
  {
    try
    {
      out.write(b, off, len);
      
      // Adds len, not the array size: write(b, 4, 10) adds 10 however long b is.
      count += len;
    }
    catch (IOException e)
    {
      dispatchError(e);
      throw e;
    }
  }
  
  public CountingOutputStream(OutputStream out)
    throws IOException
  {
    // A null stream fails with a checked IOException instead of NullPointerException, so callers
    // must handle it.
    if (out == null) {
      throw new IOException("CountingOutputStream: output stream cannot be null");
    }
    this.out = out;
  }
}
