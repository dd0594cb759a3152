package callback;

import com.caltetia.yaya.common.bean.StationMember;

/**
 * Results of managing a station: member changes, opening it and uploading its logo.
 */
public interface StationManageCallback {
    void onMemberChanging(StationMember member);

    void onMemberChanged(boolean ok, String text, StationMember member);

    void onOpenChanged(boolean ok, String text);

    void onLogoUploaded(boolean ok, String logo, int status, String errorText);
}
