package unnamed;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads from upstream and copies each byte read into dataSink.
 */
public final class TeeDataSource implements DataSource {

  public final DataSource upstream;
  public final DataSink dataSink;

  // Set by open(); sinkOpened is cleared again by close().
  public boolean sinkOpened;
  public long bytesRemaining;

  /**
   * @param upstream The {@link DataSource} from which to read data.
   * @param dataSink The {@link DataSink} to which read data is written.
   */
  public TeeDataSource(DataSource upstream, DataSink dataSink) {
    this.upstream = s9.g(upstream);
    this.dataSink = s9.g(dataSink);
  }

  @Override
  public void addTransferListener(TransferListener transferListener) {
    s9.g(transferListener);
    upstream.addTransferListener(transferListener);
  }

  @Override
  public long open(DataSpec dataSpec) throws IOException {
    bytesRemaining = upstream.open(dataSpec);
    // A zero-length source never opens the sink, so close() leaves the sink alone.
    if (bytesRemaining == 0) {
      return 0;
    }
    // If the spec has no length but the upstream resolved one, pass that length on to the sink.
    DataSpec sinkDataSpec = dataSpec;
    if (dataSpec.h == C.LENGTH_UNSET && bytesRemaining != C.LENGTH_UNSET) {
      sinkDataSpec = dataSpec.f(/* position= */ 0, bytesRemaining);
    }
    // Set before dataSink.open so that if open throws, close() still closes the sink.
    sinkOpened = true;
    dataSink.open(sinkDataSpec);
    return bytesRemaining;
  }

  @Override
  public void close() throws IOException {
    try {
      upstream.close();
    } finally {
      if (sinkOpened) {
        sinkOpened = false;
        dataSink.close();
      }
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int max) throws IOException {
    // Once a known length is used up, end of input is returned without calling upstream.
    if (bytesRemaining == 0) {
      return C.RESULT_END_OF_INPUT;
    }
    int bytesRead = upstream.read(buffer, offset, max);
    // Only positive counts are copied; end-of-input results pass through unchanged.
    if (bytesRead > 0) {
      dataSink.write(buffer, offset, bytesRead);
      // With an unknown length the counter stays LENGTH_UNSET and reads go on until upstream
      // signals end. With a known length of 1000, a 400-byte read leaves 600.
      if (bytesRemaining != C.LENGTH_UNSET) {
        bytesRemaining -= bytesRead;
      }
    }
    return bytesRead;
  }

  @Override
  @Nullable
  public Uri getUri() {
    return upstream.getUri();
  }

  @Override
  public Map<String, List<String>> getResponseHeaders() {
    return upstream.getResponseHeaders();
  }
}
