/*
 * Immutable host and port pair that converts to an InetSocketAddress and prints as host:port.
 */
package unnamed;

import java.net.InetSocketAddress;

public class Endpoint {
   public final String host;
   public final int    port;
   public transient String cachedString;

   public Endpoint(String host, int port){
      this.host = host;
      this.port = port;
   }

   public String getHost(){
      return host;
   }

   public InetSocketAddress toInetSocketAddress(){
      return new InetSocketAddress(host, port);
   }

   @Override
   public String toString(){
      if (cachedString == null){
         cachedString = String.format("%s:%d", host, port);
      }

      return cachedString;
   }
}
