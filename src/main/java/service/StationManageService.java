package service;

import app.AppManager;
import app.comment.StarFanApi;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.RequestListener;
import app.service.ServiceBase;

import callback.StationManageCallback;

import com.caltetia.yaya.common.bean.ResultBean;
import com.caltetia.yaya.common.bean.Station;
import com.caltetia.yaya.common.bean.StationMember;
import com.caltetia.yaya.common.bean.parser.FileUploadResponse;
import com.caltetia.yaya.common.listener.ServiceListener;
import com.caltetia.yaya.logic.manager.SettingManager;

/**
 * A manager's changes to a station: whether join requests are let in without review
 * (jz.star.station.member.apply.setting; the station's isOpen), removing a member
 * (jz.star.station.member.remove) and a new logo (the picked file uploaded, then its address given
 * to the legacy service's updateStationLogo).
 * A member change is announced to the callback before it is sent, so the list can show it at
 * once and take it back if the server refuses. Results reach the callback on the main thread; a
 * cancelled request reports nothing.
 */
public class StationManageService extends ServiceBase {

    /** What to do with a reply, on the main thread. */
    private interface Reply {
        void onReply(HttpResponse response);
    }

    private void send(String method, String[] params, final Reply reply) {
        HttpRequest request = new HttpRequest("POST");
        request.setUrl(SettingManager.SERVICE_ADDRESS);
        request.setContentType(method);
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.addParam(params[i], params[i + 1]);
        }
        request.setListener(new RequestListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onResponse(final HttpResponse response) {
                AppManager.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        reply.onReply(response);
                    }
                });
            }
        });
        addRequestParams(request);
    }

    public void setOpen(long uid, final Station station, final boolean open, final StationManageCallback callback) {
        send(StarFanApi.stationMemberApplySetting, new String[] {"loginId", uid + "", "stationId", station.id + "",
                "isOpen", (open ? Station.OPEN : 0) + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response) {
                boolean ok = response.code == 0;
                if (ok) {
                    station.setOpen(open);
                }
                callback.onOpenChanged(ok, response.message);
            }
        });
    }

    public void removeMember(long uid, final StationMember member, final StationManageCallback callback) {
        callback.onMemberChanging(member);
        send(StarFanApi.stationMemberRemove, new String[] {"loginId", uid + "", "stationId", member.stationId + "",
                "memberId", member.memberId + ""}, new Reply() {
            @Override
            public void onReply(HttpResponse response) {
                callback.onMemberChanged(response.code == 0, response.message, member);
            }
        });
    }

    public void uploadLogo(final Station station, final String path, final StationManageCallback callback) {
        // The picked file is uploaded first; the station's new logo is the uploaded file's address.
        AppManager.getInstance().getSettingManager().getDataStore().uploadFile(5, path, new ServiceListener() {
            @Override
            public void onAction(ActionTypes actionType, Object context) {
            }

            @Override
            public void onAction(ActionTypes actionType, Object context, Object data) {
                updateLogo(station, ((FileUploadResponse) data).url, callback);
            }

            @Override
            public void onAction(ActionTypes actionType, int errCode, String errMsg, Object context) {
                callback.onLogoUploaded(false, path, errCode, errMsg);
            }
        });
    }

    private void updateLogo(Station station, final String logo, final StationManageCallback callback) {
        AppManager.getInstance().getSettingManager().getServiceStore().updateStationLogo(station.id, logo, null, new ServiceListener() {
            @Override
            public void onAction(ActionTypes actionType, Object context) {
            }

            @Override
            public void onAction(ActionTypes actionType, Object context, Object data) {
                String text = data instanceof ResultBean ? ((ResultBean) data).getMessage() : "";
                callback.onLogoUploaded(true, logo, 0, text);
            }

            @Override
            public void onAction(ActionTypes actionType, int errCode, String errMsg, Object context) {
                callback.onLogoUploaded(false, logo, errCode, errMsg);
            }
        });
    }
}
