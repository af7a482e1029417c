package unnamed;

/**
 * A service's base URL per environment (online, pre, a test environment), as {@link HostManager}
 * picks it.
 */
public abstract class EnvHostProvider extends BaseHost {
}
