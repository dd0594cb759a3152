package callback;

/**
 * Results of asking to found a station or to join one as a member, and of the eligibility check before.
 */
public interface StationRequestCallback {
    void onStationRequestFailed(int errorCode, String text);

    void onMemberRequestFailed(int errorCode, String text);

    void onStationRequestSuccess(String text);

    void onMemberRequestSuccess(String message);

    void onCheckResult(boolean result, String message);
}
