/*
 * A SupportAdapter built from a context alone, with no load-more listener.
 */
package app.support.adapter;

import android.content.Context;

public class SupportContextAdapter extends SupportAdapter {

    public SupportContextAdapter(Context context) {
        super(context);
    }

}
