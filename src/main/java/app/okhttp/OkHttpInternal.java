package app.okhttp;

import java.net.MalformedURLException;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

import httpcache.ClientCache;
import okhttp3.HttpUrl;
import okhttp3.a_2;
import okhttp3.ab_2;
import okhttp3.e_2;
import okhttp3.internal.connection.c_2;
import okhttp3.internal.connection.d_2;
import okhttp3.internal.connection.f_2;
import okhttp3.k_2;
import okhttp3.l_2;
import okhttp3.t_2;
import okhttp3.x_2;
import okhttp3.z_2;

/**
 *  OkHttp 内部方法的访问入口
 */

public abstract class OkHttpInternal {

    /**
     * The built object is thrown away; only the side effect of loading x_2 matters.
     */
    public static void initialize() {
        // Force x_2 to be initialized.
        new x_2();
    }

    /**
     * Null until something assigns it; every abstract method is reached through this one static
     * field.
     */
    public static OkHttpInternal instance;


    public abstract e_2 newWebSocketCall(
            x_2 client, z_2 request);

    public abstract f_2 getStreamAllocation(e_2 call);

    public abstract Socket acquireSocket(k_2 connectionPool, a_2 address,
                                         f_2 streamAllocation);


    public abstract boolean connectionBecameIdle(k_2 pool, c_2 connection);


    public abstract c_2 getConnection(k_2 pool, a_2 address, f_2 streamAllocation);


    public abstract void apply(l_2 tlsConfiguration, SSLSocket sslSocket, boolean isFallback);


    public abstract void put(k_2 pool, c_2 realConnection);

    /**
     * Two overloads: one takes a whole header line, the other a name and value already split.
     */
    public abstract void addLenient(t_2.a_2 builder, String line);


    public abstract void addLenient(t_2.a_2 builder, String name, String value);

    public abstract void setCache(x_2.a_2 builder, ClientCache internalCache);


    public abstract d_2 getRouteDatabase(k_2 connectionPool);



    public abstract int getResponseCode(ab_2.a_2 responseBuilder);


    /**
     * Parse an HTTP URL.
     */
    public abstract HttpUrl getHttpUrlChecked(String url)
            throws MalformedURLException, UnknownHostException;
}
