/*
 * Integer ids for data-binding properties, one public constant per id. The values run from 0 to 94
 * and each number is used exactly once. The named constants get rising values in alphabetical
 * order of their names, from ad = 1 to width = 94. Each bindingIdN constant holds one of the
 * numbers in between, equal to the N in its name.
 */
package com.cytabex.yaya.http;

/**
 * 数据绑定属性的id
 */
public class BindingIds {
    /**
     * Because the numbering follows name order, the gaps between neighbouring names are filled by
     * bindingIdN constants: allCount = 2 and content = 7 leave 3 to 6 for bindingId3 through
     * bindingId6.
     */
    public static final int ad = 1;
    public static final int allCount = 2;
    public static final int content = 7;
    public static final int currentCount = 10;
    public static final int detail = 11;
    public static final int duration = 13;
    public static final int empty = 14;
    public static final int errorCode = 16;
    public static final int focus = 19;
    public static final int focusCount = 20;
    public static final int focusViewCount = 21;
    /**
     * It is listed among the named ids, but its value 32 falls between isParticipant = 31 and logo
     * = 37 in the sequence.
     */
    public static final int bindingId32 = 32;
    public static final int hasResult = 23;
    public static final int height = 25;
    public static final int id = 27;
    public static final int img = 28;
    public static final int isParticipant = 31;
    public static final int logo = 37;
    public static final int message = 40;
    public static final int model = 41;

    /**
     * Declaration order here does not follow value order and has no effect on the values.
     */
    public static final int bindingId35 = 35;

    public static final int bindingId36 = 36;

    public static final int bindingId38 = 38;
    public static final int bindingId39 = 39;

    public static final int bindingId42 = 42;

    public static final int bindingId43 = 43;

    public static final int bindingId44 = 44;

    public static final int bindingId45 = 45;

    public static final int bindingId49 = 49;

    public static final int bindingId50 = 50;

    public static final int bindingId51 = 51;

    public static final int bindingId53 = 53;

    public static final int bindingId54 = 54;

    public static final int bindingId55 = 55;
    public static final int bindingId56 = 56;

    public static final int bindingId57 = 57;

    public static final int bindingId60 = 60;

    public static final int bindingId61 = 61;

    public static final int bindingId62 = 62;

    public static final int bindingId63 = 63;

    public static final int bindingId64 = 64;
    public static final int bindingId65 = 65;
    public static final int bindingId66 = 66;
    public static final int bindingId67 = 67;
    public static final int bindingId68 = 68;
    public static final int bindingId69 = 69;

    /**
     * paddingVertical = 46 picks up after bindingId45, so 42 to 45 sit between model = 41 and this
     * name.
     */
    public static final int paddingVertical = 46;
    public static final int participantCount = 47;
    public static final int participantType = 48;
    public static final int payStatus = 52;
    /**
     * Zero is a valid id here and belongs to bindingId0, the only constant below ad = 1.
     */
    public static final int bindingId0 = 0;
    public static final int bindingId3 = 3;
    public static final int bindingId4 = 4;
    public static final int bindingId5 = 5;
    public static final int bindingId6 = 6;
    public static final int bindingId8 = 8;
    public static final int bindingId9 = 9;
    public static final int position = 58;

    public static final int bindingId12 = 12;

    public static final int bindingId15 = 15;

    public static final int bindingId17 = 17;
    public static final int progress = 59;

    public static final int bindingId18 = 18;

    public static final int bindingId22 = 22;

    public static final int bindingId24 = 24;

    public static final int bindingId26 = 26;

    public static final int bindingId29 = 29;
    public static final int bindingId30 = 30;
    public static final int bindingId33 = 33;

    public static final int bindingId34 = 34;
    /**
     * Ids 70 to 74 and 76 to 78 sit around star = 75, which comes before status = 79 in name
     * order.
     */
    public static final int bindingId70 = 70;
    public static final int bindingId71 = 71;

    public static final int bindingId72 = 72;

    public static final int bindingId73 = 73;
    public static final int bindingId74 = 74;

    public static final int bindingId76 = 76;

    public static final int bindingId77 = 77;

    public static final int bindingId78 = 78;
    public static final int star = 75;

    public static final int bindingId80 = 80;
    public static final int status = 79;
    public static final int support = 81;
    public static final int targetCount = 82;
    public static final int text = 83;

    public static final int bindingId84 = 84;

    public static final int bindingId88 = 88;

    public static final int bindingId89 = 89;

    public static final int bindingId90 = 90;
    /**
     * title = 85 is followed by type = 86 and unReadCount = 87, then 88 to 91 before userRanking =
     * 92.
     */
    public static final int title = 85;

    public static final int bindingId91 = 91;
    public static final int type = 86;
    public static final int unReadCount = 87;
    public static final int userRanking = 92;

    public static final int bindingId93 = 93;
    /**
     * width = 94 is the highest value, so 95 is the first unused number.
     */
    public static final int width = 94;
}
