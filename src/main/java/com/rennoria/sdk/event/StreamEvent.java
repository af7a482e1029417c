/*
 * Immutable event holding the source, the byte count at creation and an optional exception. The
 * two-argument constructor leaves the exception null.
 */
package com.rennoria.sdk.event;

import java.util.EventObject;

public final class StreamEvent extends EventObject
{
  private static final long SERIAL_VERSION = 1L;
  private final long byteCount;
  private final Exception error;
  
  public StreamEvent(Object source, long count)
  {
    this(source, count, null);
  }
  
  public StreamEvent(Object source, long count, Exception error)
  {
    super(source);
    this.byteCount = count;
    this.error = error;
  }
  
  private boolean hasError()
  {
    return error != null;
  }
  
  public final long getByteCount()
  {
    return byteCount;
  }
  
  public final Exception getError()
  {
    return error;
  }
}
