/*
 * Holds the app's server environment (dev, test, demo or release) and a separate UMS environment
 * as int codes, and maps each code to base URLs. Both codes are persisted through the helper from
 * ComponentFactory.createDmHelper(). The setters store a code either unconditionally (force) or
 * only when the persisted value is 0. Every public getter first reloads from storage and replaces
 * an out-of-range value in memory, so the code minus one is always a valid index into the URL
 * arrays.
 */
package app.config;

import app.preference.PreferenceKey;
import com.caltetia.yaya.logic.manager.SettingManager;
import com.jaltato.preference.ComponentFactory;

/**
 * 应用运行环境配置
 */
public class ServerEnvironment {
    /**
     * This is the single shared instance, created lazily by getInstance.
     */
    private static ServerEnvironment instance;
    /**
     * These entries are indexed by environment code minus one: dev (1) reads [0] and release (4)
     * reads [3]. ROUTER_URLS and API_URLS must keep four entries in code order.
     */
    private static final String[] ROUTER_URLS = {
            "http://192.168.1.169/router",
            "http://192.168.1.204/router",
            "http://demo-gateway.service.example/router",
            "http://gateway.service.example/router"
    };

    private static final String[] API_URLS = {
            "http://192.168.1.169/router",
            "http://192.168.1.204/router",
            "http://demo-api.service.example/router",
            "http://api.service.example/router"
    };

    /**
     * These entries are indexed by UMS code minus one: dev (1) reads [0] and test (2) reads [1].
     */
    private static final String[] UMS_URLS = {
            "http://192.168.1.226/router?method=",
            "http://ums.service.example/router?method="
        }; // UMS接口

    /**
     * Valid codes run from 1 to 4. A stored 0 counts as "not yet chosen" in applyEnvironment.
     */
    private static final int ENV_DEV = 1;
    private static final int ENV_TEST = 2;
    private static final int ENV_DEMO = 3;
    private static final int ENV_RELEASE = 4;

    private static final int UMS_ENV_DEV = 1;
    private static final int UMS_ENV_TEST = 2;

    /**
     * These fields are package-private so code in app.config can read and write them directly when
     * loading or saving.
     */
    @PreferenceKey
    int environment;
    @PreferenceKey
    int umsEnvironment;

    private ServerEnvironment() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each constructing an instance.
     */
    public static ServerEnvironment getInstance() {
        if (instance == null) {
            synchronized (ServerEnvironment.class) {
                if (instance == null) {
                    instance = new ServerEnvironment();
                }
            }
        }
        return instance;
    }

    public void setDev(boolean force) { applyEnvironment(ENV_DEV, force);}

    public void setTest(boolean force) { applyEnvironment(ENV_TEST, force);}

    public void setDemo(boolean force) { applyEnvironment(ENV_DEMO, force);}

    public void setRelease(boolean force) { applyEnvironment(ENV_RELEASE, force);}

    /**
     * With force, env is written at once. Otherwise the stored value is loaded and env is written
     * only when that value is 0. For example, if test (2) is stored, setRelease(false) keeps test
     * and setRelease(true) switches to release (4).
     */
    private void applyEnvironment(int env, boolean force) {
        if (env < ENV_DEV || env > ENV_RELEASE) {
            return;
        }

        if (force) {
            storeEnvironment(env);
        } else {
            ComponentFactory.createDmHelper().loadEnvironment(this);

            if (environment == 0) {
                storeEnvironment(env);
            }
        }
    }

    private void storeEnvironment(int env) {
        environment = env;
        ComponentFactory.createDmHelper().saveEnvironment(this);
    }

    public boolean isDev() {
        loadEnvironment();
        return environment == ENV_DEV;
    }

    public boolean isTest() {
        loadEnvironment();
        return environment == ENV_TEST;

    }

    public boolean isDemo() {
        loadEnvironment();
        return environment == ENV_DEMO;
    }

    public boolean isRelease() {
        loadEnvironment();
        return environment == ENV_RELEASE;
    }

    public void setUmsDev(boolean force) { applyUmsEnvironment(UMS_ENV_DEV, force); }

    public void setUmsTest(boolean force) {
        applyUmsEnvironment(UMS_ENV_TEST, force);
    }

    private void applyUmsEnvironment(int env, boolean force) {
        if (env < UMS_ENV_DEV && env > UMS_ENV_TEST) {
            return;
        }

        // This follows the same rule as applyEnvironment, applied to the UMS code.
        if (force) {
            storeUmsEnvironment(env);
        } else {
            ComponentFactory.createDmHelper().loadUmsEnvironment(this);

            if (umsEnvironment == 0) {
                storeUmsEnvironment(env);
            }
        }
    }

    private void storeUmsEnvironment(int env) {
        umsEnvironment = env;
        ComponentFactory.createDmHelper().saveUmsEnvironment(this);
    }

    /**
     * Any stored value outside 1 to 4, including 0, becomes release. The change is made in memory
     * only and is not saved. So with nothing stored, isRelease() returns true.
     */
    private void loadEnvironment() {
        ComponentFactory.createDmHelper().loadEnvironment(this);

        if (environment < ENV_DEV || environment > ENV_RELEASE) {
            environment = ENV_RELEASE;
        }
    }

    public boolean isUmsDev() {
        loadUmsEnvironment();
        return umsEnvironment == UMS_ENV_DEV;
    }

    public boolean isUmsTest() { //ums只有dev 和 test
        loadUmsEnvironment();
        return umsEnvironment == UMS_ENV_TEST;
    }

    public String getServerAddress() {
        loadEnvironment();
        // After loadEnvironment the code lies between 1 and 4, so demo (3) returns ROUTER_URLS[2].
        return ROUTER_URLS[environment-1];
    }

    public String getApiAddress() {
        loadEnvironment();
        return API_URLS[environment-1];
    }

    /**
     * Any stored value other than 1 or 2 becomes UMS test (2), in memory only.
     */
    private void loadUmsEnvironment() {
        ComponentFactory.createDmHelper().loadUmsEnvironment(this);

        if (umsEnvironment < UMS_ENV_DEV || umsEnvironment > UMS_ENV_TEST) {
            umsEnvironment = UMS_ENV_TEST; // 默认是UMS test
        }
    }

    public String getUmsAddress() {
        loadUmsEnvironment();
        // UMS dev (1) returns UMS_URLS[0].
        return UMS_URLS[umsEnvironment-1];
    }

    @Deprecated
    public SettingManager.ServiceAddress getServiceAddress() {
        loadEnvironment();
        SettingManager.ServiceAddress address;

        // Because loadEnvironment has already clamped the code, the default branch only covers
        // values the clamp rules out.
        switch (environment) {
            case ServerEnvironment.ENV_DEV:
                address = SettingManager.ServiceAddress.DEV;
                break;
            case ServerEnvironment.ENV_TEST:
                address = SettingManager.ServiceAddress.TEST;
                break;
            case ServerEnvironment.ENV_DEMO:
                address = SettingManager.ServiceAddress.DEMO;
                break;
            case ServerEnvironment.ENV_RELEASE:
                address = SettingManager.ServiceAddress.RELEASE;
                break;
            default:
                address = SettingManager.ServiceAddress.RELEASE;
                break;
        }

        return address;
    }
}
