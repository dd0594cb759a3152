package callback;

import com.caltetia.yaya.common.bean.Stroke;

import java.util.List;

/**
 * Results of loading a star's schedule (strokes). reset is true for a pull down, whose entries go
 * before the ones shown; errorCode 0 is success.
 */
public interface StrokeCallback {
    void onStrokeLoaded(boolean reset, List<Stroke> list, int errorCode, String errorMsg);
}
