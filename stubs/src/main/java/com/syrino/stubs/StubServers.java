package com.syrino.stubs;

import java.nio.file.Path;

/**
 * Starts the stand-in REST API and realtime servers on 127.0.0.1 from a seed file:
 * {@code StubServers SEED API_PORT REALTIME_PORT}. Tests and the start call {@link #start}.
 */
public final class StubServers
{
    public final ApiServer api;
    public final RealtimeServer realtime;

    private StubServers(ApiServer api, RealtimeServer realtime)
    {
        this.api = api;
        this.realtime = realtime;
    }

    public static StubServers start(Path seed, int apiPort, int realtimePort) throws Exception
    {
        RealtimeServer realtime = new RealtimeServer(realtimePort);
        ApiServer api = new ApiServer(apiPort, Store.load(seed), realtime);
        api.start();
        realtime.start();
        return new StubServers(api, realtime);
    }

    public static void main(String[] args) throws Exception
    {
        start(Path.of(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
        System.out.println("Stand-in servers on 127.0.0.1:" + args[1] + " (REST) and :" + args[2] + " (realtime)");
    }
}
