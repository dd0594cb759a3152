package setting;

import android.databinding.BaseObservable;

import app.preference.PreferenceKey;
import com.jaltato.preference.ComponentFactory;
import com.jaltato.preference.PageCache;

/**
 * The Weibo settings: whether the Weibo account is bound and which of the three sync options was
 * chosen. Both are kept in the PageCache under this class name plus the field name, and read from
 * there on every call. A new option is announced to the layouts it is bound into.
 */
public class SettingManager extends BaseObservable {

    private static SettingManager instance;

    @PreferenceKey
    boolean bindState;
    @PreferenceKey
    int option;

    private SettingManager() {
    }

    public static synchronized SettingManager getInstance() {
        if (instance == null) {
            instance = new SettingManager();
        }
        return instance;
    }

    /**
     * false until something stores a bound state.
     */
    public boolean getBindState() {
        bindState = (Boolean) cache().get(key("bindState"), "Boolean");
        return bindState;
    }

    /**
     * 0 until an option is stored.
     */
    public int getOption() {
        option = (Integer) cache().get(key("option"), "Integer");
        return option;
    }

    public void setOption(int option) {
        this.option = option;
        cache().put(key("option"), "Integer", option);
        notifyChange();
    }

    private static PageCache cache() {
        return ComponentFactory.getPageCache();
    }

    private static String key(String field) {
        return SettingManager.class.getName() + "_m" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }
}
