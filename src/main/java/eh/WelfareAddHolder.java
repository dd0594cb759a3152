/*
 * Fills and handles the join-in section of a welfare detail page. The constructor inflates the
 * section and makes the whole section clickable. setPublicState and updateState store the activity
 * id and status that a tap passes on to the love list, so one of them should run before the
 * section can be tapped. setUsers rebuilds the avatar row on each call, setTotal formats the fan
 * count, and updateState chooses the relay text.
 */
package eh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.WelfareIndexLove;
import com.caltetia.yaya.module.welfare.WelfareLoveListActivity;

import app.image.ImageLoader;

import java.util.List;

/**
 * The "join in" part of a welfare detail: the avatars of the loving fans, how many fans help, and
 * whether the caller has passed the activity on. A tap opens the activity's love list, with the
 * rewards when the activity's status is 2.
 */
public class WelfareAddHolder implements View.OnClickListener {

    public final View rootView;
    private final Context context;
    private final LayoutInflater inflater;
    private final LinearLayout usersLayout;
    private final TextView totalText;
    private final TextView relayText;
    /**
     * This stays 0 until setPublicState runs.
     */
    private long publicId;
    /**
     * Both setPublicState and updateState can change this, and the last call wins.
     */
    private int publicStatus;

    public WelfareAddHolder(Context context, LayoutInflater inflater, ViewGroup parent) {
        this.context = context;
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.holder_welfare_add, parent, false);
        usersLayout = (LinearLayout) rootView.findViewById(R.id.welfare_all_userlayout);
        totalText = (TextView) rootView.findViewById(R.id.more_txt);
        relayText = (TextView) rootView.findViewById(R.id.content_txt);
        rootView.setOnClickListener(this);
    }

    public void setPublicState(long publicId, int publicStatus) {
        this.publicId = publicId;
        this.publicStatus = publicStatus;
    }

    /** relay 1: the caller has passed the activity on. */
    public void updateState(int relay, int publicStatus) {
        this.publicStatus = publicStatus;
        // Any relay value other than 1, e.g. 0 or 2, shows the not-yet-relayed text.
        relayText.setText(relay == 1 ? R.string.welfare_relay_done : R.string.welfare_relay_todo);
    }

    public void setUsers(List<WelfareIndexLove> users) {
        // Old cells are removed first, so a repeated call replaces the row rather than adding to
        // it. Null leaves the row empty.
        usersLayout.removeAllViews();
        if (users == null) {
            return;
        }
        for (WelfareIndexLove user : users) {
            // The cell is inflated with the row as parent but not attached, so it gets the row's
            // layout params. addView below then attaches it.
            View cell = inflater.inflate(R.layout.adapter_welfare_grid_item, usersLayout, false);
            ImageLoader.loadImage((ImageView) cell.findViewById(R.id.header_icon), user.userImg);
            ((TextView) cell.findViewById(R.id.love_num)).setText(String.valueOf(user.loveIndex));
            usersLayout.addView(cell);
        }
    }

    public void setTotal(int total) {
        totalText.setText(context.getString(R.string.welfare_love_total_format, total));
    }

    @Override
    public void onClick(View v) {
        WelfareLoveListActivity.launch(context, publicId, publicStatus);
    }
}
