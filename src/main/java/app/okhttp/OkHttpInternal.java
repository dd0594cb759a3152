/*
 * Declares one abstract hook into OkHttp internals for each of these jobs: connection pool lookup,
 * insert and idle handling, stream allocation, TLS spec application, lenient header parsing,
 * internal cache setup, the route database, response codes and checked URL parsing. App code
 * reaches all of them through a single type. Calls go through the static instance, which starts
 * null and must hold a concrete subclass before any hook is used. initialize() builds a throwaway
 * OkHttpClient only so that its class is loaded.
 */
package app.okhttp;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Call;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.InternalCache;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RouteDatabase;
import okhttp3.internal.connection.StreamAllocation;

/**
 *  OkHttp 内部方法的访问入口
 */

public abstract class OkHttpInternal {

    /**
     * The built object is thrown away; only the side effect of loading OkHttpClient matters.
     */
    public static void initialize() {
        // Force OkHttpClient to be initialized.
        new OkHttpClient();
    }

    /**
     * The one shared implementation every caller goes through; it is public and non-final, so any
     * code may replace it at any time.
     */
    public static OkHttpInternal instance;


    public abstract Call newWebSocketCall(
            OkHttpClient client, Request request);

    public abstract StreamAllocation getStreamAllocation(Call call);

    public abstract Socket acquireSocket(ConnectionPool connectionPool, Address address,
                                         StreamAllocation streamAllocation);


    public abstract boolean connectionBecameIdle(ConnectionPool pool, RealConnection connection);


    public abstract RealConnection getConnection(ConnectionPool pool, Address address, StreamAllocation streamAllocation);


    public abstract void apply(ConnectionSpec tlsConfiguration, SSLSocket sslSocket, boolean isFallback);


    public abstract void put(ConnectionPool pool, RealConnection realConnection);

    /**
     * Takes one raw header line, unlike the overload below, which takes the name and value already
     * split.
     */
    public abstract void addLenient(Headers.Builder builder, String line);


    public abstract void addLenient(Headers.Builder builder, String name, String value);

    public abstract void setCache(OkHttpClient.Builder builder, InternalCache internalCache);


    public abstract RouteDatabase getRouteDatabase(ConnectionPool connectionPool);



    /**
     * Reads the status code held by a response builder without building the response.
     */
    public abstract int getResponseCode(Response.Builder responseBuilder);


    /**
     * Parse an HTTP URL.
     */
    public abstract HttpUrl getHttpUrlChecked(String url)
            throws MalformedURLException, UnknownHostException;
}
