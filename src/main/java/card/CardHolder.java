/*
 * Builds a card in code as a vertical LinearLayout holding three text views. bind fills the title
 * and guide text from a WeekRecommend. A click on the switch text flips a hidden flag kept by the
 * holder, updates the switch's selected state and tells the listener the new value.
 */
package card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yaya.support.R;
import com.cytabex.yaya.support.app.model.WeekRecommend;

/**
 * The card of a week recommendation: its title and guide words and a barrage switch, whose state
 * is reported to the CardListener (true hides the barrage).
 */
public class CardHolder implements View.OnClickListener {

    public interface CardListener {
        void onBarrageStatusChanged(boolean barrageStatus);
    }

    public final View rootView;
    private final CardListener listener;
    private final TextView titleText;
    private final TextView guideText;
    private final TextView barrageButton;
    /**
     * Starts false, so the switch is selected until the first tap.
     */
    private boolean barrageHidden;

    public CardHolder(Context context, ViewGroup parent, CardListener listener) {
        this.listener = listener;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        rootView = root;
        titleText = addText(context, root, R.id.title_txt);
        guideText = addText(context, root, R.id.content_txt);
        barrageButton = addText(context, root, R.id.switch_btn);
        barrageButton.setText(R.string.barrage_switch);
        barrageButton.setOnClickListener(this);
    }

    /**
     * Views are added in call order, so the title, guide and switch stack from top to bottom.
     */
    private static TextView addText(Context context, LinearLayout root, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        root.addView(view);
        return view;
    }

    public void bind(int position, WeekRecommend item) {
        titleText.setText(item.getShareTitle());
        guideText.setText(item.getShareGuide());
        // The flag belongs to the holder, not to the item, so binding a new item keeps the switch
        // state the user last chose.
        barrageButton.setSelected(!barrageHidden);
    }

    @Override
    public void onClick(View v) {
        // The first tap sets the flag to true, unselects the switch and reports true to the
        // listener; a second tap reverses all three.
        barrageHidden = !barrageHidden;
        barrageButton.setSelected(!barrageHidden);
        // A null listener is allowed; the switch still toggles.
        if (listener != null) {
            listener.onBarrageStatusChanged(barrageHidden);
        }
    }
}
