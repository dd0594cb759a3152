/*
 * Holds the integer ids of bindable properties that the model classes pass to
 * notifyPropertyChanged, so a bound view refreshes only the property whose id matches. Values run
 * from 0 to 94 with one name per value, and the named ids appear in alphabetical order, with
 * numbered placeholders such as property3 in between. A notification reaches only bindings
 * registered under the same id, so giving two names one value or renumbering an id would refresh
 * the wrong property. Empty, FanGroup and Holder import this class and notify with some of these
 * ids from their setters.
 */
package com.cytabex.yaya.support;

public class BindingIds {
    /**
     * _all is 0, which Android data binding reads as a change to every property of the object
     * rather than to one, so notifying with it refreshes all bound expressions at once.
     */
    public static final int _all = 0;
    public static final int ad = 1;
    public static final int allCount = 2;
    public static final int property3 = 3;
    public static final int property4 = 4;
    public static final int property5 = 5;
    public static final int property6 = 6;
    public static final int content = 7;
    public static final int property8 = 8;
    public static final int property9 = 9;
    public static final int currentCount = 10;
    public static final int detail = 11;
    public static final int property12 = 12;
    public static final int duration = 13;
    /**
     * Sent by FanGroup.setFocus after the follow flag changes, so views bound to isFocus() update.
     */
    public static final int empty = 14;
    public static final int property15 = 15;
    /**
     * Sent by FanGroup.setFocusViewCount, whose stored value is already clamped to zero or more.
     */
    public static final int errorCode = 16;
    public static final int property17 = 17;
    public static final int property18 = 18;
    public static final int focus = 19;
    /**
     * Sent by Empty.setHeight; Empty's height field starts at MATCH_PARENT until a setter or the
     * three-argument constructor changes it.
     */
    public static final int focusCount = 20;
    public static final int focusViewCount = 21;
    public static final int property22 = 22;
    public static final int hasResult = 23;
    public static final int property24 = 24;
    public static final int height = 25;
    public static final int property26 = 26;
    public static final int id = 27;
    public static final int img = 28;
    public static final int property29 = 29;
    public static final int property30 = 30;
    public static final int isParticipant = 31;
    public static final int property32 = 32;
    public static final int property33 = 33;
    public static final int property34 = 34;
    public static final int property35 = 35;
    public static final int property36 = 36;
    public static final int logo = 37;
    public static final int property38 = 38;
    public static final int property39 = 39;
    public static final int message = 40;
    /**
     * Sent by Empty.setPaddingVertical, whose field starts at 0.
     */
    public static final int model = 41;
    public static final int property42 = 42;
    public static final int property43 = 43;
    public static final int property44 = 44;
    public static final int property45 = 45;
    public static final int paddingVertical = 46;
    public static final int participantCount = 47;
    public static final int participantType = 48;
    public static final int property49 = 49;
    public static final int property50 = 50;
    public static final int property51 = 51;
    public static final int payStatus = 52;
    /**
     * Sent by Holder.setPosition on every call, even when the new position equals the old one.
     */
    public static final int property53 = 53;
    public static final int property54 = 54;
    public static final int property55 = 55;
    public static final int property56 = 56;
    public static final int property57 = 57;
    public static final int position = 58;
    public static final int progress = 59;
    public static final int property60 = 60;
    public static final int property61 = 61;
    public static final int property62 = 62;
    public static final int property63 = 63;
    public static final int property64 = 64;
    public static final int property65 = 65;
    public static final int property66 = 66;
    public static final int property67 = 67;
    public static final int property68 = 68;
    public static final int property69 = 69;
    public static final int property70 = 70;
    public static final int property71 = 71;
    public static final int property72 = 72;
    public static final int property73 = 73;
    public static final int property74 = 74;
    public static final int star = 75;
    public static final int property76 = 76;
    public static final int property77 = 77;
    public static final int property78 = 78;
    public static final int status = 79;
    public static final int property80 = 80;
    public static final int support = 81;
    public static final int targetCount = 82;
    public static final int text = 83;
    public static final int property84 = 84;
    public static final int title = 85;
    public static final int type = 86;
    public static final int unReadCount = 87;
    public static final int property88 = 88;
    public static final int property89 = 89;
    public static final int property90 = 90;
    public static final int property91 = 91;
    public static final int userRanking = 92;
    public static final int property93 = 93;
    public static final int width = 94;
}
