package unnamed;

/**
 * Further data the host app hands the AI-chat module (IProxyData.getOtherData); the module reads
 * none of it.
 */
public class OtherParams {
}
