/*
 * Gathers analytics setup and the event id strings the app reports. init points the analytics
 * agent at the address from ServerEnvironment, initialises it, then passes it the test-flavour
 * flag and the BATCH send policy. AppOpenTimer keeps a launch timestamp: start records it and
 * hands the timer to the app helper to save, and getElapsedSeconds asks that helper to load it
 * before subtracting, so elapsed time is measured from whatever value the load leaves in the
 * field. The string constants pair an event id, such as s_detail, with short label values "1" to
 * "4" that separate variants of one event.
 */
package com.cytabex.yaya.support.app;

import android.content.Context;

import app.config.ServerEnvironment;
import app.preference.PreferenceKey;
import com.jaltato.log.AppLog;
import com.jaltato.preference.ComponentFactory;
import com.wbtech.ums.UmsAgent;

/**
 * 事件ID常量
 * */
public class AnalyticsConstants {

    /**
     * 初始化UMS
     */
    public static void init(Context applicationContext) {
        // The address comes from ServerEnvironment, which AppConfig.initEnvironment configures;
        // SupportApplication calls that before this method, so the prefix reflects the chosen
        // environment.
        UmsAgent.urlPrefix = ServerEnvironment.getInstance().getUmsAddress();
        // The check means the address is formatted and logged only when AppLog is enabled, which
        // SupportApplication ties to the test flavour.
        if (AppLog.isEnabled()) {
            AppLog.i("基线数据发送地址:%s", UmsAgent.urlPrefix);
        }

        UmsAgent.init(applicationContext);
        UmsAgent.bB(AppConfig.isTestFlavor());
        UmsAgent.a(applicationContext, UmsAgent.SendPolicy.BATCH);
    }

    /**
     * 启动时间计时器
     * */
    public static class AppOpenTimer{

        /**
         * Package-private because AppOpenTimeStore reads and assigns it directly when saving and
         * restoring; it holds milliseconds since the epoch.
         */
        @PreferenceKey
        long openTimeMillis;

        private static AppOpenTimer instance;

        private AppOpenTimer() {
        }

        /**
         * Created lazily on the first call; the second null check inside the lock stops two
         * threads that both saw null from each building a timer and overwriting the shared one.
         */
        public static AppOpenTimer getInstance() {
            if (instance == null) {
                synchronized (AppOpenTimer.class) {
                    if (instance == null) {
                        instance = new AppOpenTimer();
                    }
                }
            }
            return instance;
        }

        /**
         * 启动计时
         * */
        public void start() {
            // The timestamp is taken before the save call, so what gets stored is the moment start
            // ran.
            this.openTimeMillis = System.currentTimeMillis();
            ComponentFactory.createAppHelper().saveOpenTime(this);
        }

        /**
         * 返回从启动以来到获取时刻经过的时间（单位秒）
         * @return 到当前时刻经过的时间（秒）
         * */
        public long getElapsedSeconds() {
            // The field is refreshed through the app helper first, so the result depends on what
            // that load leaves in openTimeMillis, not only on an earlier start call on this
            // object.
            ComponentFactory.createAppHelper().loadOpenTime(this);
            // Integer division truncates toward zero: 2,999 ms elapsed gives 2 seconds. If
            // openTimeMillis is still 0, the result is the whole epoch time in seconds.
            return (System.currentTimeMillis() - openTimeMillis) / 1000;
        }
    }

    /**
     * 字符串替换器
     * */
    public interface StringResolver {
        /**
         * Callers supply how a full string is built from the given prefix; nothing here constrains
         * the result.
         */
        String resolve(String prefix);
    }

    /*****************page01 首页*******************/

    public static final String S_MAIN = "s_main";

    public static final String S_REWARD = "s_reward";

    public static final String S_BANNER = "s_banner";

    /**
     * 详情——明星详情页点击
     */
    public static final String S_DETAIL = "s_detail";

    /**
     * Label values are plain digit strings reused across events, so the same "1" means different
     * things under s_detail, s_supporting or my_main; a label must always be read together with
     * its event id.
     */
    public static final String S_DETAIL_LABEL_1 = "1";

    public static final String S_DETAIL_LABEL_2 = "2";

    /**
     * 进入明星支持
     */
    public static final String S_SUPPORTING = "s_supporting";

    public static final String S_SUPPORTING_LABEL_2 = "2";

    public static final String S_SUPPORTING_LABEL_1 = "1";

    public static final String S_SUPPORTING_LABEL_3 = "3";

    /**
     * 最终结果点击
     */
    public static final String S_RESULT = "s_result";

    /**
     * 点击人气榜
     */
    public static final String S_TOPLIST = "s_toplist";

    /*****************page03 发现*******************/

    public static final String F_MAIN = "f_main";

    public static final String F_DETAIL = "f_detail";
    public static final String F_ATTENTION = "f_attention";
    public static final String F_ATTENTION_LABEL_1 = "1";
    public static final String F_ATTENTION_LABEL_2 = "2";
    public static final String F_ATTENTION_LABEL_3 = "3";

    /**
     * 应援团进入
     */
    public static final String F_FAN_GROUP_LABEL = "3";
    public static final String F_LIST = "f_list";
    public static final String F_TIP = "f_tip";
    public static final String F_WEIBO_DETAIL = "f_weibo_detail";
    public static final String F_BEANS = "f_beans";
    public static final String F_STARS = "f_stars";

    /*****************page04 我的*******************/

    public static final String MY_MAIN = "my_main";
    public static final String MY_INFO = "my_info";
    public static final String MY_POINTS = "my_points";
    public static final String MY_SUPPORT = "my_support";
    public static final String MY_FANS = "my_fans";
    public static final String MY_ABOUT = "my_about";
    public static final String MY_SUGGEST = "my_suggest";
    public static final String MY_SETTING = "my_seting";
    public static final String MY_LOGIN = "my_login";
    public static final String MY_PRAISE = "my_praise";


    public static final String MY_LABEL_1 = "1";
    public static final String MY_LABEL_2 = "2";
    public static final String MY_LABEL_3 = "3";
    public static final String MY_LABEL_4 = "4";

    /*****************page05 用户动作*******************/

    public static final String U_LABEL_1 = "1";
    public static final String U_LABEL_2 = "2";
    public static final String U_LABEL_3 = "3";
    public static final String U_LABEL_4 = "4";
    public static final String U_SUB_LABEL_1 = "1";
    public static final String U_SUB_LABEL_2 = "2";
    public static final String U_REGISTERING = "u_registering";
    public static final String U_LOGIN = "u_login";
    public static final String U_WEIXIN = "u_weixin";
    public static final String U_QQ = "u_qq";
    public static final String U_WEIBO = "u_weibo";
    public static final String U_FORGET = "u_forget";
    public static final String U_REGISTER = "u_register";

    /*****************page06 点击**********************/

    public static final String P_SEARCH = "p_search";
    public static final String P_SEARCH_LABEL_1 = "1";
    /**
     * Unlike the lowercase event ids around it, this value is display text rather than a code.
     */
    public static final String P_SEARCH_CONTENT = "搜索内容";
    public static final String F_STAR_INFO = "f_star_info";
    public static final String P_MESSAGE = "p_message";
    public static final String P_WELL = "p_well";
    public static final String P_H5 = "p_h5";
    public static final String P_PUSH = "p_push";
    public static final String P_OPEN = "p_open";
    public static final String P_EXIT = "p_exit";
    public static final String P_ADVER = "p_adver";
    public static final String P_ADVER_LABEL_1 = "1";
    public static final String P_ADVER_LABEL_2 = "2";

    public static final String P_LIKE = "p_like";
    public static final String P_LIKE_LABEL_1 = "1";
    public static final String P_LIKE_LABEL_2 = "2";
    public static final String P_LIKE_LABEL_3 = "3";

    public static final String P_COMMENT = "p_comment";
    public static final String P_COMMENT_LABEL_1 = "1";
    public static final String P_COMMENT_LABEL_2 = "2";
    public static final String P_COMMENT_LABEL_3 = "3";

    /**
     * Numeric event types, separate from the string ids above and not tied to any one of them
     * here.
     */
    public static final int EVENT_TYPE_1 = 1;
    public static final int EVENT_TYPE_2 = 2;
    public static final int EVENT_TYPE_3 = 3;
}
