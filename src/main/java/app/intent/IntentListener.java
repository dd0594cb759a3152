/*
 * Callback that hands a resulting Intent back to its caller.
 */
package app.intent;

import android.content.Intent;

public interface IntentListener {
  void onIntentResult(Intent intent);
}
