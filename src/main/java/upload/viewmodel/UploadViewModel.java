/*
 * Wraps the data store's file upload in a simpler callback. A single path is turned into a
 * one-element list. The service result is then mapped to onUploaded when at least one URL came
 * back, and to onError otherwise.
 */
package upload.viewmodel;

import com.caltetia.yaya.common.base.BaseViewModel;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.module.common.DefaultServiceListener;
import upload.callback.UploadCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件上传类
 */
public class UploadViewModel extends BaseViewModel {

    public void uploadFile(String filePath, final UploadCallbacks.ResultListener listener){
        List<String> pictures = new ArrayList<>();
        pictures.add(filePath);
        uploadFiles(pictures,listener);
    }

    public void uploadFiles(List<String> fileList, final UploadCallbacks.ResultListener listener){
        // The listener must be non-null, since both result branches call it without a check.
        logicManager.getDataStore().uploadFiles(2,
                fileList,
                new DefaultServiceListener(){
                    @Override
                    public void onAction(ServiceListener.ActionTypes types, Object data1, Object data2) {
                        super.onAction(types, data1, data2);
                        // Success path: data2 is cast to FileUploadResponse; an empty URL list is
                        // reported as onError with code 0 and an empty message.
                        FileUploadResponse response = (FileUploadResponse)data2;
                        if (response.getUrlSize() > 0){
                            listener.onUploaded(response.mUrlList);
                        } else{
                            listener.onError(0,"");
                        }
                    }

                    @Override
                    public void onAction(ServiceListener.ActionTypes types, int resultCode, String resultMsg, Object data2) {
                        super.onAction(types, resultCode, resultMsg, data2);
                        // Failure path: the service's result code and message are passed to the
                        // listener unchanged.
                        listener.onError(resultCode,resultMsg);
                    }
                });
    }
}
