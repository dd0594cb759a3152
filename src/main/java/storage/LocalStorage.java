package storage;

import com.jaltato.preference.ComponentFactory;

/**
 * Values kept on the device between launches, in the PageCache under this class name plus a
 * field name: the JSON list of pictures still to be judged in a star's picture PK.
 */
public class LocalStorage {

    private static LocalStorage instance;

    private LocalStorage() {
    }

    public static synchronized LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }

    /**
     * Null until something was stored for the star.
     */
    public String getPkPictures(long starId) {
        return (String) ComponentFactory.getPageCache().get(key(starId), "String");
    }

    public void putPkPictures(String json, long starId) {
        ComponentFactory.getPageCache().put(key(starId), "String", json);
    }

    private static String key(long starId) {
        return LocalStorage.class.getName() + "_mPkPictures_" + starId;
    }
}
