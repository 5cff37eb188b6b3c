// Stand-in for the TVBus streaming engine SDK, which no registry serves: it holds only the DNS
// setting that App hands on to the engine; no streaming is done here.
package com.tvbus.engine;

public final class TvbusApi {
    public static String dns;
}
