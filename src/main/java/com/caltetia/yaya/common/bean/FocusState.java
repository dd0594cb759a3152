package com.caltetia.yaya.common.bean;

/**
 * Carried by ACTION_USER_FOCUS_CHANGE (the user id as the first value): the new focus state of
 * that user, the user's new focus count, and whether a screen has already applied it.
 */
public class FocusState extends BaseBean {

    /** 1 focused, 0 not focused. */
    public int focusState;
    public int focusCount;
    public boolean handled;

    public FocusState() {
    }

    public FocusState(int focusState, int focusCount) {
        this.focusState = focusState;
        this.focusCount = focusCount;
    }
}
