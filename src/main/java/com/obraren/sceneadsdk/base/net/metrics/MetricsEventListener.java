/*
 * Feeds OkHttp's per-call event callbacks into CallTimingRegistry. The factory gives each Call its
 * own listener, and callStart captures that call's URL into the listener. Every later phase
 * callback then passes that URL to the registry method of the same name. The base EventListener
 * methods in OkHttp are empty, so the super calls keep only the default behaviour. connectFailed,
 * connectionAcquired and connectionReleased forward to super and record nothing.
 */
package com.obraren.sceneadsdk.base.net.metrics;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class MetricsEventListener extends EventListener {
    /**
     * Per-listener state, set in callStart. Because the factory creates a fresh listener for each
     * Call, URLs of concurrent calls never mix here. Before callStart it is null, and a null key
     * finds no registry entry, so such marks are dropped.
     */
    private String url;

    /**
     * Meant for OkHttpClient.Builder.eventListenerFactory. create runs once per Call, ignores its
     * argument and returns a new instance each time.
     */
    public static EventListener.Factory factory() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(Call call) {
                return new MetricsEventListener();
            }
        };
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        CallTimingRegistry.markCallEnd(this.url);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        CallTimingRegistry.markCallFailed(this.url);
    }

    /**
     * OkHttp fires callStart before the DNS, connect, request and response events of the same
     * call, so every other callback here already sees the url set below.
     */
    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // HttpUrl.toString() gives the full URL, including scheme, host, path and query, and that
        // exact string is the registry key.
        this.url = call.request().url().toString();
        CallTimingRegistry.markCallStart(this.url);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        CallTimingRegistry.markConnectEnd(this.url);
    }

    /**
     * A failed attempt records nothing. Its connectStart stamp stays unmatched until a later
     * attempt overwrites it or reaches connectEnd.
     */
    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        CallTimingRegistry.markConnectStart(this.url);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        CallTimingRegistry.markDnsEnd(this.url);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        CallTimingRegistry.markDnsStart(this.url);
    }

    /**
     * The byte count is not recorded; only the moment the body finished is stamped.
     */
    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        CallTimingRegistry.markRequestBodyEnd(this.url);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        CallTimingRegistry.markRequestBodyStart(this.url);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        CallTimingRegistry.markRequestHeadersEnd(this.url);
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        CallTimingRegistry.markRequestHeadersStart(this.url);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        CallTimingRegistry.markResponseBodyEnd(this.url);
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        CallTimingRegistry.markResponseBodyStart(this.url);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        CallTimingRegistry.markResponseHeadersEnd(this.url);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        CallTimingRegistry.markResponseHeadersStart(this.url);
    }

    /**
     * OkHttp fires the secure-connect events only for a TLS handshake, so for plain HTTP both
     * secure-connect fields stay unstamped.
     */
    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        CallTimingRegistry.markSecureConnectEnd(this.url);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        CallTimingRegistry.markSecureConnectStart(this.url);
    }
}
