package adapter;

import android.content.Context;

import com.caltetia.yaya.common.bean.BaseBean;
import com.caltetia.yaya.module.common.ViewTypeBean;

import adapters.TalentAdapter;

import java.util.List;

/**
 * The talent lists of a ring's ranking page, in groups: the sections of TalentAdapter under the
 * names the page uses (a group is a header row and the users under it).
 */
public class UserGroupAdapter extends TalentAdapter {

    public UserGroupAdapter(Context context, String from) {
        super(context, from);
    }

    /** Removes the groups whose header has this type. */
    public void removeGroup(int type) {
        removeSection(type);
    }

    /** Puts a group at index (or last) and returns the index its children go under. */
    public int addGroup(int index, ViewTypeBean header) {
        return putSection(index, header);
    }

    public void addGroupChildren(int group, List<BaseBean> children) {
        addItems(group, children);
    }

    public void updateUserFocus(long userId, int focusState) {
        updateFocusState(userId, focusState);
    }
}
