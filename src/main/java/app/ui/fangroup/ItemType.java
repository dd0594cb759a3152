/*
 * View-type ids that FanGroupAdapter uses for its item mapping and its load-more and empty-view
 * types.
 */
package app.ui.fangroup;

public class ItemType {

    public static final int TYPE_FAN_GROUP = 1;
    public static final int TYPE_FAN_GROUP_HEADER = 2;
    public static final int TYPE_FAN_GROUP_FOOTER = 3;

    public static final int TYPE_SEARCH_HEADER = 4;

}
