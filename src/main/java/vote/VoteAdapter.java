package vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.caltetia.yaya.common.bean.Famous;
import com.caltetia.yaya.common.bean.parser.FamousListResult;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The famous people of a video to vote for. The button follows the vote state (0 vote, 1 voted,
 * 2 prize to get); a tap on the portrait or name asks for the person's page.
 */
public class VoteAdapter extends RecyclerView.Adapter<VoteAdapter.Holder> {

    public interface VoteListener {
        void vote(Famous famous);

        void requestReward(Famous famous);
    }

    private final Context context;
    private final VoteListener listener;
    private final List<Famous> famousList = new ArrayList<>();
    /** True while a vote is on its way; the buttons take no tap until it is answered. */
    private boolean loading;

    public VoteAdapter(Context context, VoteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Shows the list of the result (null empties it) and takes taps again. */
    public void setData(FamousListResult result) {
        famousList.clear();
        loading = false;
        if (result != null && result.list != null) {
            famousList.addAll(result.list);
        }
        notifyDataSetChanged();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public int getItemCount() {
        return famousList.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_vote, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Famous famous = famousList.get(position);
        ImageLoader.loadImage(holder.portraitView, famous.famousPortrait);
        holder.nameText.setText(famous.famousName);
        switch (famous.voteState) {
            case 0:
                holder.voteButton.setText(R.string.vote_state_vote);
                break;
            case 2:
                holder.voteButton.setText(R.string.vote_state_prize);
                break;
            default:
                holder.voteButton.setText(R.string.vote_state_voted);
                break;
        }
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView portraitView;
        final TextView nameText;
        final TextView voteButton;

        Holder(View itemView) {
            super(itemView);
            portraitView = (ImageView) itemView.findViewById(R.id.famous_portrait);
            nameText = (TextView) itemView.findViewById(R.id.famous_name);
            voteButton = (TextView) itemView.findViewById(R.id.vote_btn);
            portraitView.setOnClickListener(this);
            nameText.setOnClickListener(this);
            voteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (listener == null || position < 0 || position >= famousList.size()) {
                return;
            }
            Famous famous = famousList.get(position);
            if (v == voteButton) {
                // Only a state-0 tap sends a vote, so only it waits for the answer.
                if (!loading) {
                    loading = famous.voteState == 0;
                    listener.vote(famous);
                }
            } else {
                listener.requestReward(famous);
            }
        }
    }
}
