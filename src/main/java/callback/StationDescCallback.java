package callback;

/**
 * Result of saving a station's description.
 */
public interface StationDescCallback {
    void onSuccess(String msg, String data);

    void onFailure(int errCode, String errMsg);
}
