/*
 * One shared instance, built when Holder is first used; any caller can swap its config.
 */
package http;

import config.ServerConfig;

public final class HttpClient {
    public ServerConfig config;

    public static final class Holder {
        public static final HttpClient INSTANCE = new HttpClient();
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }
}
