package event;

/**
 * Sent with ACTION_INFO_STATE_CHANGE (the article id is the value) when the user left an article
 * after praising it, changing its collection state or commenting, so lists can update the item.
 */
public class InfoStateChange {

    public boolean praised;

    /** True when the collection state was toggled while the article was open. */
    public boolean collected;

    public int commentCount;

    public InfoStateChange(boolean praised, boolean collected, int commentCount) {
        this.praised = praised;
        this.collected = collected;
        this.commentCount = commentCount;
    }
}
