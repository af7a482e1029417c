/*
 * An empty interface with no methods.
 */
package cn.com.cyvonex.majorplayback.base.callback;

public interface Callback {
}
