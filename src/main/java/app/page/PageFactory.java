/*
 * Static entry points that each hand back a new page builder or router, one per screen, so callers
 * start navigation from one place without naming the builder classes. No state is kept: every call
 * constructs a fresh instance, so whatever a caller sets on one returned object never carries over
 * to the next call. The method names and the returned classes do not always name the same screen,
 * so go by the return type when choosing an entry.
 */
package app.page;

import com.cytabex.yaya.support.app.module.fangroup.activity.StarListActivityRouter;
import com.cytabex.yaya.support.app.module.message.activity.MessageActivityBuilder;
import com.cytabex.yaya.support.app.module.support.activity.UserRankBuilder;
import com.cytabex.yaya.support.app.module.fangroup.activity.FanGroupHomeRouter;
import com.cytabex.yaya.support.app.module.guide.activity.GuidePageBuilder;
import com.cytabex.yaya.support.app.module.launch.activity.LaunchActivityBuilder;
import com.cytabex.yaya.support.app.module.main.activity.MainActivityBuilder;
import com.cytabex.yaya.support.app.module.message.activity.CircleSisterMessageActivityBuilder;
import com.cytabex.yaya.support.app.module.message.activity.FansgroupMessageActivityBuilder;
import com.cytabex.yaya.support.app.module.mine.DeveloperSettingBuilder;
import com.cytabex.yaya.support.app.module.pay.activity.PayResultBuilder;
import com.cytabex.yaya.support.app.module.pay.activity.PaySureActivityBuilder;
import com.cytabex.yaya.support.app.module.star.activity.SolnoVanActivityBuilder;
import com.cytabex.yaya.support.app.module.support.activity.MySupportActivityBuilder;
import com.cytabex.yaya.support.app.module.support.activity.SupportDetailActivityBuilder;
import com.cytabex.yaya.support.app.module.support.activity.SupportPayResultBuilder;

/**
 *     页面工厂
 */

public class PageFactory {
    //LaunchActivity 页面
    public static LaunchActivityBuilder newLaunchPage() {
        // A new builder on every call, never cached or shared between callers.
        return new LaunchActivityBuilder();
    }
    //main 页面
    public static MainActivityBuilder newMainPage() {
        return new MainActivityBuilder();
    }
    //SolnoVan 页面
    public static SolnoVanActivityBuilder newStarPage() {
        return new SolnoVanActivityBuilder();
    }
    /**
     * Returns a DeveloperSettingBuilder for the mine entry.
     */
    public static DeveloperSettingBuilder newMinePage() {
        return new DeveloperSettingBuilder();
    }
    //我的支持
    public static MySupportActivityBuilder newSupportPage() {
        return new MySupportActivityBuilder();
    }
    /**
     * Returns SupportPayResultBuilder for the support list entry.
     */
    public static SupportPayResultBuilder newSupportListPage() {
        return new SupportPayResultBuilder();
    }
    /**
     * Returns UserRankBuilder for the support rank entry.
     */
    public static UserRankBuilder newSupportRankPage() {
        return new UserRankBuilder();
    }
    public static SupportDetailActivityBuilder newSupportDetailPage() {
        return new SupportDetailActivityBuilder();
    }
    //消息列表
    public static MessageActivityBuilder newMessageListPage() {
        return new MessageActivityBuilder();
    }
    /**
     * Returns FansgroupMessageActivityBuilder for the message detail entry.
     */
    public static FansgroupMessageActivityBuilder newMessageDetailPage() {
        return new FansgroupMessageActivityBuilder();
    }
    //圈子消息
    public static CircleSisterMessageActivityBuilder newMessagePage() {
        return new CircleSisterMessageActivityBuilder();
    }
    //引导页
    public static GuidePageBuilder newGuidePage() {
        return new GuidePageBuilder();
    }
    public static PayResultBuilder newPayPage() {
        return new PayResultBuilder();
    }
    public static PaySureActivityBuilder newPayDetailPage() {
        return new PaySureActivityBuilder();
    }
    /**
     * This entry and the next return router classes rather than builder classes; the detail entry
     * gives StarListActivityRouter.
     */
    public static StarListActivityRouter newFanGroupDetailPage() {
        return new StarListActivityRouter();
    }
    public static FanGroupHomeRouter newFanGroupPage() {
        return new FanGroupHomeRouter();
    }
}
