/*
 * Hands out one service or storage client of each kind and returns the same instance on every call
 * to a given getter. Most are built with the provider, while the upload manager and the welfare
 * service are built on the first call to their getter. Field and getter names do not follow the
 * classes they hold; for example getStorage returns an InformationServiceImpl and getCacheStore
 * returns a CommentService.
 */
package com.caltetia.yaya.logic.manager;

import app.comment.CommentService;
import app.comment.InformationServiceImpl;
import app.comment.StarFanApi;
import app.comment.UserServiceClient;
import app.net.QiniuUploadManager;
import app.service.ContentService;
import app.service.ExtendedServiceApi;
import app.service.InformationService;
import app.service.ServiceApi;

import com.caltetia.yaya.module.welfare.WelfareService;

public class StoreProvider {

    private ExtendedServiceApi storage = new InformationServiceImpl();
    private ServiceApi cacheStore = new CommentService();
    private QiniuUploadManager dataStore;
    private ContentService networkStore = new UserServiceClient();
    private InformationService serviceStore = new StarFanApi();
    private WelfareService welfareService;

    public ExtendedServiceApi getStorage() {
        return storage;
    }

    public ServiceApi getCacheStore() {
        return cacheStore;
    }
    
    public QiniuUploadManager getDataStore() {
        if (null == dataStore) {
            dataStore = new QiniuUploadManager();
        }
        return dataStore;
    }

    public ContentService getNetworkStore() {
        return networkStore;
    }

    public InformationService getServiceStore() {
        return serviceStore;
    }

    /**
     * The welfare screens' requests; created on the first call.
     */
    public WelfareService getWelfareService() {
        if (null == welfareService) {
            welfareService = new WelfareService();
        }
        return welfareService;
    }
}
