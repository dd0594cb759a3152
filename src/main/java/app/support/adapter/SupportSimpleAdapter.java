/*
 * Another SupportAdapter built from a context alone, without a load-more listener.
 */
package app.support.adapter;

import android.content.Context;

public class SupportSimpleAdapter extends SupportAdapter {

    public SupportSimpleAdapter(Context context) {
        super(context);
    }
}
