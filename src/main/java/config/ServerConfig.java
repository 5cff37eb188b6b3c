package config;

public final class ServerConfig {
    public final String host;
    /**
     * No constructor or method assigns dns, so getDns always returns "".
     */
    public final String dns = "";

    private ServerConfig(String host) {
        this.host = host;
    }

    /**
     * The only way to build a ServerConfig. host is stored exactly as given, null included.
     */
    public static ServerConfig of(String host) {
        return new ServerConfig(host);
    }

    // The host's DNS server, "" when none is set.
    public String getDns() {
        return dns;
    }
}
