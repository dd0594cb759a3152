/*
 * Builds one instance of each API client and hands them out typed as the interfaces in
 * app.api.spec, so callers depend on those interfaces rather than on the concrete classes. The
 * private constructor creates every client at once on first getInstance, and each getter returns
 * that same object for the life of the singleton.
 */
package app.notify;

import app.api.AdApi;
import app.api.FansApi;
import app.api.MessageApi;
import app.api.StarApi;
import app.api.SupportApi;
import app.api.UserApi;
import app.api.spec.AccountApi;
import app.api.spec.ReinforceApi;
import app.api.spec.SupportFeedApi;
import app.api.spec.SupportListApi;
import app.api.spec.SupportRecordApi;
import app.api.spec.SupportStatusApi;
import app.api.spec.SupportSubmitApi;

import com.cytabex.yaya.support.app.SupportApplication;

public class ServiceHolder {

    private static ServiceHolder instance;

    public static ServiceHolder getInstance() {
        if (instance == null) {
            synchronized (ServiceHolder.class) {
                if (instance == null) {
                    instance = new ServiceHolder();
                }
            }
        }
        return instance;
    }


    private AccountApi accountApi;
    private SupportFeedApi supportFeedApi;
    private ReinforceApi reinforceApi;
    private SupportRecordApi supportRecordApi;
    private SupportStatusApi supportStatusApi;
    private SupportListApi supportListApi;
    private SupportSubmitApi supportSubmitApi;

    /**
     * The interface a field is typed as does not follow the concrete class name. For example, the
     * ReinforceApi field holds a FansApi, and the SupportSubmitApi field holds
     * app.api.ReinforceApi, which is written fully qualified because it shares its simple name
     * with the imported spec interface.
     */
    private ServiceHolder() {

        accountApi = new UserApi();
        supportFeedApi = new SupportApi();
        reinforceApi = new FansApi();
        supportRecordApi = new StarApi();
        supportStatusApi = new MessageApi();
        // Only this client takes the application context, so SupportApplication must exist before
        // the first getInstance call.
        supportListApi = new AdApi(SupportApplication.getInstance());
        supportSubmitApi = new app.api.ReinforceApi();
    }

    public AccountApi getAccountApi() {
        return accountApi;
    }

    public SupportFeedApi getSupportFeedApi() {
        return supportFeedApi;
    }

    public ReinforceApi getReinforceApi() {
        return reinforceApi;
    }

    public SupportRecordApi getSupportRecordApi() {
        return supportRecordApi;
    }

    public SupportStatusApi getSupportStatusApi() {
        return supportStatusApi;
    }

    public SupportListApi getSupportListApi() {
        return supportListApi;
    }

    public SupportSubmitApi getSupportSubmitApi() {
        return supportSubmitApi;
    }
}
