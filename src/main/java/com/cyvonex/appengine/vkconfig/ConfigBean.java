/*
 * Holds an app's configuration as a tree of Serializable objects: top-level identity strings plus
 * a Vendor that groups optional sections for SDK keys, service info, log settings, a platform
 * token and an account. Nothing validates or fills in defaults, so every reference field stays
 * null, every boolean false and every int 0 until something sets it, either through a setter or,
 * in the nested classes, by writing the public fields directly. Each nested class is a non-static
 * inner class, so every instance belongs to an instance of the class around it. Readers such as
 * AELogMedusa must null-check each level before reading further down the tree.
 */
package com.cyvonex.appengine.vkconfig;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ConfigBean implements Serializable {

    private String app;
    private String appId;
    private String appScheme;
    /**
     * The underscore names carry over to the accessors, getApp_name and getApp_name_en;
     * AELogMedusa sends app_name as both app_name and product, and app_name_en as business.
     */
    private String app_name;
    private String app_name_en;
    private String package_name;
    private String tn;
    /**
     * Stays null until setVendor is called; AELogMedusa skips its whole logging setup when this
     * field, or the log config inside it, is null.
     */
    private Vendor vendor;

    public String getApp() {
        return app;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppScheme() {
        return appScheme;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_name_en() {
        return app_name_en;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getTn() {
        return tn;
    }

    public Vendor getVendor() {
        return vendor;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppScheme(String appScheme) {
        this.appScheme = appScheme;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setApp_name_en(String app_name_en) {
        this.app_name_en = app_name_en;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    /**
     * Because this is an inner class, creating one needs an existing bean, as bean.new Vendor();
     * its five section fields are public, start out null, and can be written directly or through
     * the setters.
     */
    public class Vendor implements Serializable {

        public Info info;
        public LogConfig logConfig;
        public Sdk sdk;
        public Account account;
        public Platform platform;

        public Info getInfo() { return info; }
        public LogConfig getLogConfig() { return logConfig; }
        public Sdk getSdk() { return sdk; }
        public Account getAccount() { return account; }
        public Platform getPlatform() { return platform; }

        public void setSdk(Sdk sdk) {
            this.sdk = sdk;
        }
        public void setLogConfig(LogConfig logConfig) { this.logConfig = logConfig; }
        public void setAccount(Account account) { this.account = account; }
        public void setInfo(Info info) {
            this.info = info;
        }
        public void setPlatform(Platform platform) {
            this.platform = platform;
        }

        /**
         * The accessors for the appId field are named getAppId2 and setAppId2, so JavaBeans-style
         * introspection sees a property appId2, while anything that reads fields sees appId.
         */
        public class Sdk implements Serializable {
            public String appId;
            public String appKey;
            /**
             * Defaults to false when never set.
             */
            public boolean debug;

            public String getAppId2() { return appId; }
            public String getAppKey() { return appKey; }
            public boolean isDebug() { return debug; }

            public void setAppId2(String appId) { this.appId = appId; }
            public void setAppKey(String appKey) { this.appKey = appKey; }
            public void setDebug(boolean debug) { this.debug = debug; }
        }

        /**
         * Holds identifiers, URLs, tokens and flags for one service, together with four nested
         * sections; every accessor only reads or writes its field, with no checks.
         */
        public class Info implements Serializable {

            public Channel channel;
            public String code;
            public Credentials credentials;
            public Endpoints endpoints;
            public Identity identity;
            public String name;
            public String id;
            public String secret;
            public Signing signing;
            public String token;
            public String url;
            /**
             * All three flags default to false, so an Info that was never filled in reads as not
             * debug, disabled and unverified.
             */
            public boolean debug;
            public boolean enabled;
            public boolean verified;

            public void setEndpoints(Endpoints endpoints) {
                this.endpoints = endpoints;
            }

            public void setSigning(Signing signing) {
                this.signing = signing;
            }

            public String getName() {
                return name;
            }

            public String getId() {
                return id;
            }

            public String getSecret() {
                return secret;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public boolean isVerified() {
                return verified;
            }

            public String getUrl() {
                return url;
            }

            public String getToken() {
                return token;
            }

            public boolean isDebug() {
                return debug;
            }

            public Channel getChannel() {
                return channel;
            }

            public String getCode() {
                return code;
            }

            public Identity getIdentity() {
                return this.identity;
            }

            public Credentials getCredentials() {
                return credentials;
            }

            public Endpoints getEndpoints() {
                return this.endpoints;
            }

            public Signing getSigning() {
                return this.signing;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSecret(String secret) {
                this.secret = secret;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setVerified(boolean verified) {
                this.verified = verified;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public void setDebug(boolean debug) {
                this.debug = debug;
            }

            public void setChannel(Channel channel) {
                this.channel = channel;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setIdentity(Identity identity) {
                this.identity = identity;
            }

            public void setCredentials(Credentials credentials) {
                this.credentials = credentials;
            }


            /**
             * Being an inner class of Info, a Channel can only be made from an Info instance, as
             * info.new Channel().
             */
            public class Channel implements Serializable {

                public String channelId;

                public String getChannelId() {
                    return channelId;
                }

                public void setChannelId(String channelId) {
                    this.channelId = channelId;
                }
            }

            /**
             * Holds a client id and secret pair; both stay null until set.
             */
            public class Credentials implements Serializable {

                public String clientId;
                public String clientSecret;

                public String getClientId() {
                    return clientId;
                }

                public String getClientSecret() {
                    return clientSecret;
                }

                public void setClientId(String clientId) {
                    this.clientId = clientId;
                }

                public void setClientSecret(String clientSecret) {
                    this.clientSecret = clientSecret;
                }
            }

            /**
             * Holds two URL strings as given; nothing checks their format.
             */
            public class Endpoints implements Serializable {

                public String downloadUrl;
                public String uploadUrl;

                public String getDownloadUrl() {
                    return downloadUrl;
                }

                public String getUploadUrl() {
                    return uploadUrl;
                }

                public void setDownloadUrl(String downloadUrl) {
                    this.downloadUrl = downloadUrl;
                }

                public void setUploadUrl(String uploadUrl) {
                    this.uploadUrl = uploadUrl;
                }
            }

            /**
             * Holds a user id and name pair; both stay null until set.
             */
            public class Identity implements Serializable {

                public String userId;
                public String userName;

                public String getUserId() {
                    return userId;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }
            }

            /**
             * Holds a sign key and secret pair; both stay null until set.
             */
            public class Signing implements Serializable {

                public String signKey;
                public String signSecret;

                public String getSignSecret() {
                    return signSecret;
                }

                public String getSignKey() {
                    return signKey;
                }

                public void setSignSecret(String signSecret) {
                    this.signSecret = signSecret;
                }

                public void setSignKey(String signKey) {
                    this.signKey = signKey;
                }
            }
        }

        /**
         * AELogMedusa.onCreate reads this section: it passes name and tag to LogOptions only when
         * they are non-empty, and sends both level ints through changeLevel.
         */
        public class LogConfig implements Serializable {
            public String name;
            public String directory;
            /**
             * changeLevel turns 2, 3, 4 and 5 into 2, 4, 8 and 16, and turns anything else into 1,
             * including the default 0. For example, fileLevel 3 gives a file level of 4.
             */
            public int consoleLevel;
            public int fileLevel;
            public boolean enabled;

            public String tag;

            public boolean isEnabled() {
                return enabled;
            }

            public int getConsoleLevel() {
                return consoleLevel;
            }

            public int getFileLevel() {
                return fileLevel;
            }

            public String getTag() {
                return tag;
            }

            public String getDirectory() {
                return directory;
            }

            public String getName() {
                return name;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setConsoleLevel(int consoleLevel) {
                this.consoleLevel = consoleLevel;
            }

            public void setFileLevel(int fileLevel) {
                this.fileLevel = fileLevel;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setDirectory(String directory) {
                this.directory = directory;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Holds a single Token, which is null until setToken is called.
         */
        public class Platform implements Serializable {

            public Token token;

            public Token getToken() {
                return token;
            }

            public void setToken(Token token) {
                this.token = token;
            }

            /**
             * Being an inner class of Platform, a Token can only be made from a Platform instance,
             * as platform.new Token().
             */
            public class Token implements Serializable {

                public String value;
                /**
                 * valid is stored apart from value and defaults to false; setting value does not
                 * change it.
                 */
                public boolean valid;

                public String getValue() {
                    return value;
                }

                public boolean isValid() {
                    return valid;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setValid(boolean valid) {
                    this.valid = valid;
                }
            }
        }

        /**
         * Holds four plain fields set independently of one another; enabled defaults to false.
         */
        public class Account implements Serializable {
            public String username;
            public String password;
            public boolean enabled;
            public String host;

            public String getUsername() {
                return username;
            }

            public String getPassword() {
                return password;
            }

            public boolean isEnabled() {
                return enabled;
            }

            public String getHost() {
                return host;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setPassword(String password) {
                this.password = password;
            }

            public void setEnabled(boolean enabled) {
                this.enabled = enabled;
            }

            public void setHost(String host) {
                this.host = host;
            }
        }

    }
}
