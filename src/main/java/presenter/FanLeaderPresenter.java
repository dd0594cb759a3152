package presenter;

import callback.FanLeaderCallback;

/**
 * Asks to become the fan leader of a ring, for the fan leader header of the talent lists. The
 * answer would reach the FanLeaderCallback as a message to show or a page to open.
 *
 * The tree names no request for this application, so requestFanLeader sends nothing and no answer
 * comes back.
 */
public class FanLeaderPresenter {

    private final FanLeaderCallback callback;

    public FanLeaderPresenter(FanLeaderCallback callback) {
        this.callback = callback;
    }

    public void requestFanLeader(long ringId) {
    }
}
