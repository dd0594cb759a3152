/*
 * Receives the two outcomes that HttpRequest forwards, a response through dispatchResponse and a
 * cancel through cancel.
 */
package app.http;

public interface RequestListener {
    void onResponse(HttpResponse response);

    void onCancel();
}
