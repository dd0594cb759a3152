package com.caltetia.yaya.logic.manager;

import app.config.ServerEnvironment;

import java.util.Locale;

/**
 * Server address of the legacy request stack (ServiceTask, app/comment/*). The addresses
 * themselves come from ServerEnvironment; this class only keeps the chosen ones where the legacy
 * callers read them.
 */
public class SettingManager {

    /**
     * The server environments; ServerEnvironment.getServiceAddress maps its stored environment to
     * one of these.
     */
    public enum ServiceAddress {
        DEV, TEST, DEMO, RELEASE
    }

    /**
     * Environment name sent to the router discovery (jz.router.api.server) as "env".
     */
    public static class Environment {
        public static String ENVIRONMENT = "release";
    }

    /** Chosen by AppConfig.initEnvironment before applyServiceAddress runs. */
    public static ServiceAddress serviceAddress = ServiceAddress.RELEASE;

    /** Router URL of the legacy stack; the router discovery may replace it with its default host. */
    public static String SERVICE_ADDRESS;

    /** Multipart file upload URL of the legacy stack, on the same host as SERVICE_ADDRESS. */
    public static String UPLOAD_ADDRESS;

    /**
     * When true, HttpDnsManager leaves every URL and WebView request as it is instead of asking
     * the HTTP-DNS service. Set from the JVM property yaya.httpdns.disabled (runs and tests off a
     * phone), false on a device.
     */
    public static boolean httpDnsDisabled = Boolean.getBoolean("yaya.httpdns.disabled");

    /**
     * Takes the API address of the current ServerEnvironment as SERVICE_ADDRESS, the upload path
     * beside it as UPLOAD_ADDRESS, and the name of serviceAddress as Environment.ENVIRONMENT.
     */
    public static void applyServiceAddress() {
        ServiceAddress address = serviceAddress == null ? ServiceAddress.RELEASE : serviceAddress;
        Environment.ENVIRONMENT = address.name().toLowerCase(Locale.US);
        SERVICE_ADDRESS = ServerEnvironment.getInstance().getApiAddress();
        UPLOAD_ADDRESS = SERVICE_ADDRESS.replace("/router", "/upload");
    }
}
