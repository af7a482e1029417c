package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * Mutable, fluent holder of connection target, credentials, headers and TLS settings. reset()
 * clears all of these except sslConfig and config.
 */
public class RequestBuilder {

    public final SocketFactorySettings sslConfig;

    public boolean secure;

    public String host;

    public int port;

    public String user;

    public String password;

    /**
     * Keys compare case-insensitively, so "Accept" and "accept" share one value list.
     */
    public final Map<String, List<String>> headers;

    public String[] protocols;

    public final ConnectionConfig config;

    /**
     * C'tor
     * @param config the configuration
     */
    public RequestBuilder(ConnectionConfig config) {
        this.config = config;
        this.headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        this.sslConfig = new SocketFactorySettings();
        // reset() clears the headers map, so it must run after the map is created.
        reset();
    }

    /**
     * A null uri leaves the builder unchanged. Scheme and user info are applied only when
     * recognised, while host and port are always overwritten. An absent port arrives as -1.
     */
    public RequestBuilder applyUri(URI uri){
        if (uri == null) {
            return this;
        }
        return applyComponents(uri.getScheme(), uri.getUserInfo(), uri.getHost(), uri.getPort());
    }

    /**
     * A URL that is not a valid URI surfaces as an IllegalArgumentException wrapping the
     * URISyntaxException.
     */
    public RequestBuilder applyUrl(URL url){
        if(url == null){
            return this;
        }
        try {
            return applyUri(url.toURI());
        } catch (URISyntaxException e) {
            throw new  IllegalArgumentException(e);
        }
    }

    /**
     * Sets the SSL protocol (e.g. TLSv1.2)
     * @param protocol The JSSE name of the protocol.
     * @return Request builder instance
     */
    public RequestBuilder setProtocol(String protocol) {
        return setProtocols(new String[] {protocol});
    }

    /**
     * Sets the SSL protocols (e.g. TLSv1.2)
     * @param protocols The JSSE names of the protocols.
     * @return Request builder instance
     */
    public RequestBuilder setProtocols(String[] protocols) {
        // The array is stored by reference, so later changes by the caller show through.
        this.protocols = protocols;
        return this;
    }

    /**
     * Sets the socket factory
     * @param socketFactory The socket factory.
     * @return Request builder instance
     */
    public RequestBuilder setSocketFactory(SocketFactory socketFactory) {
        sslConfig.setSocketFactory(socketFactory);

        return this;
    }

    /**
     * Sets a header field value
     * @param field Name of the header field
     * @param value the value of the header field
     * @return the request builder instance.
     */
    public RequestBuilder addHeader(String field, String value) {
        // Null or empty names are ignored silently. A null value is still appended.
        if(field == null || field.length() == 0){
            return this;
        }

        // Values accumulate: adding the same field twice keeps both values in order, even if they
        // are equal.
        List<String> valueList = headers.get(field);
        if (valueList == null) {
            valueList = new ArrayList<String>();
            headers.put(field, valueList);
        }
        valueList.add(value);
        return this;
    }

    /**
     * Gets all additional headers fields
     * @return Headers fields
     */
    public Map<String, List<String>> getHeaders() {
        // Returns the live map, so changes made by callers alter the builder's headers.
        return headers;
    }

    /**
     * Gets the host a request should connect to.
     * @return the host.
     */
    public String getHost() {
        return host;
    }

    /**
     * Gets the user name which should be used for authentication.
     * @return the user name.
     */
    public String getUser() {
        return user;
    }

    /**
     * Gets the password which should be used for authentication
     * @return the password.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Gets the port a request should connect to
     * @return the port.
     */
    public int getPort() {
        return port;
    }

    /**
     * Gets the SSLContext
     * @return the SSLContext
     */
    public SSLContext getSslContext() {
        return sslConfig.getSslContext();
    }

    /**
     * Gets the SSLSocketFactory
     * @return the sslSocketFactory
     */
    public SSLSocketFactory getSslSocketFactory() {
        return sslConfig.getSslSocketFactory();
    }

    /**
     * Gets the protocols
     * @return the protocols
     */
    public String[] getProtocols() {
        return protocols;
    }

    /**
     * Gets the socket factory
     * @return the socketFactory
     */
    public SocketFactory getSocketFactory() {
        return sslConfig.getSocketFactory();
    }

    /**
     * @return the config
     */
    public ConnectionConfig getConfig() {
        return config;
    }

    /**
     * Returns if the communication will be secured.
     * @return <code>true</code> if the communication is secured.
     */
    public boolean isSecure() {
        return secure;
    }

    /**
     * Reset the builder to its default settings.
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder reset() {
        secure = false;
        host = null;
        // -1 matches what URI.getPort() returns when no port is given.
        port = -1; // default port
        user = null;
        password = null;
        headers.clear();
        protocols = null;
        return this;
    }

    /**
     * Creates a plain socket factory or - it the communication is secured - a SSLSocketFactory based on the builder settings;
     * @return the socket factory for the builder settings
     */
    public SocketFactory createSocketFactory() {
        // Reads secure at call time, so setSecure or applyScheme must happen before this.
        return sslConfig.selectSocketFactory(secure);
    }

    public final void applyScheme(String schemeName) {
        // Matching ignores case. Any other scheme, including null, leaves secure unchanged.
        if ("http".equalsIgnoreCase(schemeName)) {
            secure = false;
        }
        else if ("https".equalsIgnoreCase(schemeName)) {
            secure = true;
        }
    }

    public final void applyUserInfo(String userInfo){
        if(userInfo == null){
            return;
        }
        // Limit 2 splits only at the first colon: "bob:pa:ss" gives user "bob" and password
        // "pa:ss", and "bob:" gives password "".
        String [] split = userInfo.split(":", 2);
        switch(split.length){
            case 1:
                // An empty user name (input "" or ":x") leaves both user and password untouched.
                if(split[0].length() == 0){
                    return;
                }
                user = split[0];
                // A user name without a colon clears any earlier password.
                password = null;
                break;
            case 2:
                if(split[0].length() == 0){
                    return;
                }
                user = split[0];
                password = split[1];
                break;
            default:
                break;
        }
    }

    /**
     * Sets the user and password
     * @param user the user
     * @param password the password
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setUserInfo(String user, String password){
        return setUser(user).setPassword(password);
    }

    /**
     * Sets the host
     * @param host the host
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setHost(String host){
        this.host = host;
        return this;
    }

    /**
     * Sets the user
     * @param user the user
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setUser(String user){
        this.user = user;
        return this;
    }

    /**
     * Sets the password
     * @param password the password
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setPassword(String password){
        this.password = password;
        return this;
    }

    /**
     * Sets the port
     * @param port the port
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setPort(int port){
        this.port = port;
        return this;
    }

    /**
     * Sets the SSL context
     * @param sslContext the SSL context
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setSslContext(SSLContext sslContext) {
        this.sslConfig.setSslContext(sslContext);
        return this;
    }

    /**
     * Sets the SSL socket factory
     * @param sslSocketFactory the SSL socket factory
     * @return The request builder.
     */
    public RequestBuilder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslConfig.setSslSocketFactory(sslSocketFactory);
        return this;
    }

    /**
     * Sets the secure flag. If the builder is <code>secure</code>, the created socket factory will use a SSLSocketFactory.
     * @param secure create secure sockets
     * @return the request builder reference for fluent call.
     */
    public RequestBuilder setSecure(boolean secure) {
        this.secure = secure;
        return this;
    }

    public RequestBuilder applyUriString(String uriString){
        if(uriString == null){
            return this;
        }
        // URI.create throws IllegalArgumentException for malformed input rather than a checked
        // exception.
        return applyUri(URI.create(uriString));
    }

    public final RequestBuilder applyComponents(String scheme, String userInfo, String host, int port){
        applyScheme(scheme);
        applyUserInfo(userInfo);
        // Unlike scheme and user info, host and port are replaced even when null or -1.
        this.host = host;
        this.port = port;
        return this;
    }

}
