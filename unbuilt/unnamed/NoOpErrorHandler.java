/*
 * Error handler for reactive network internet checks that discards every reported exception and
 * message.
 */
package unnamed;

import com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.error.ErrorHandler;

public class NoOpErrorHandler implements ErrorHandler {
  @Override public void handleError(Exception exception, String message) {
    //No Op(No Operation)表示这里不需要对异常做任何处理
  }
}
