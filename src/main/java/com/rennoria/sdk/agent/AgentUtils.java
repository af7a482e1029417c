/*
 * An empty final class with no members, so it cannot be subclassed.
 */
package com.rennoria.sdk.agent;

public final class AgentUtils {
}
