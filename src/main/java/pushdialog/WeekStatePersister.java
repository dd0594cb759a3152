/*
 * Stores the three WeekState fields in the PageCache, each under its own key with a type tag. The
 * save, load and clear methods each run their per-field counterparts for the flag, the false-mode
 * list and the true-mode list in that order. Callers can also touch one field alone, as
 * setOffAfterOn does.
 */
package pushdialog;

import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

// Persisting Helper
public class WeekStatePersister {

    private PageCache preference = ComponentFactory.getPageCache();

    public void save(PushReminderDialog.WeekState state) {
        saveOffAfterOn(state);
        saveWeekOfYearsFalse(state);
        saveWeekOfYearsTrue(state);
    }

    public void saveOffAfterOn(PushReminderDialog.WeekState state) {
        // Keys join the runtime class name with a suffix; for WeekState that gives
        // "pushdialog.PushReminderDialog$WeekState_mOffAfterOn", so a subclass would use separate
        // keys.
        preference.put(state.getClass().getName() + "_mOffAfterOn", "Boolean", state.offAfterOn);
    }

    public void saveWeekOfYearsFalse(PushReminderDialog.WeekState state) {
        preference.put(state.getClass().getName() + "_mWeekOfYearsFalse", "String", state.weekOfYearsFalse);
    }

    public void saveWeekOfYearsTrue(PushReminderDialog.WeekState state) {
        preference.put(state.getClass().getName() + "_mWeekOfYearsTrue", "String", state.weekOfYearsTrue);
    }

    public void load(PushReminderDialog.WeekState state) {
        loadOffAfterOn(state);
        loadWeekOfYearsFalse(state);
        loadWeekOfYearsTrue(state);
    }

    public void loadOffAfterOn(PushReminderDialog.WeekState state) {
        // The stored value is unboxed into the boolean field, and the type tag passed here must
        // match the one the save method used.
        state.offAfterOn = (Boolean) preference.get(state.getClass().getName() + "_mOffAfterOn", "Boolean");
    }

    public void loadWeekOfYearsFalse(PushReminderDialog.WeekState state) {
        state.weekOfYearsFalse = (String) preference.get(state.getClass().getName() + "_mWeekOfYearsFalse", "String");
    }

    public void loadWeekOfYearsTrue(PushReminderDialog.WeekState state) {
        state.weekOfYearsTrue = (String) preference.get(state.getClass().getName() + "_mWeekOfYearsTrue", "String");
    }

    /**
     * Removes all three keys, so the next load reads whatever PageCache returns for absent keys.
     */
    public void clear(PushReminderDialog.WeekState state) {
        clearOffAfterOn(state);
        clearWeekOfYearsFalse(state);
        clearWeekOfYearsTrue(state);
    }

    public void clearOffAfterOn(PushReminderDialog.WeekState state) {
        preference.remove(state.getClass().getName() + "_mOffAfterOn");
    }

    public void clearWeekOfYearsFalse(PushReminderDialog.WeekState state) {
        preference.remove(state.getClass().getName() + "_mWeekOfYearsFalse");
    }

    public void clearWeekOfYearsTrue(PushReminderDialog.WeekState state) {
        preference.remove(state.getClass().getName() + "_mWeekOfYearsTrue");
    }
}
