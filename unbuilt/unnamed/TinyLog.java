/*
 * Holds a log tag and a setup call that queries Tiny's debug flag.
 */
package unnamed;

import com.zxy.tiny.Tiny;

public final class TinyLog
{

  public static final String TAG = "tiny";


  public static void setup(final String appKey)
  {

    Tiny.getInstance().isDebug();

  }


}
