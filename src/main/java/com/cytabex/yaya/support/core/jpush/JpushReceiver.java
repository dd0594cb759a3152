/*
 * Handles JPush broadcasts, and only a tapped notification leads to navigation; registration ids,
 * custom messages and received notifications are just logged. A tapped notification's title, alert
 * and extras JSON are packed into a PushMessage, and its model id picks the target: an interact
 * web page, one of two support detail pages, or the launch page. For 1004 the receiver fetches
 * data first and opens the Weibo dynamic page later, from its own onSuccess callback.
 */
package com.cytabex.yaya.support.core.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.notify.ServiceHolder;
import app.page.PageFactory;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.cytabex.yaya.http.okhttp.HttpTask;
import com.cytabex.yaya.support.app.SupportApplication;
import com.cytabex.yaya.support.app.model.PushMessage;
import com.cytabex.yaya.support.app.model.Support;
import com.caltetia.yaya.common.bean.Interact;
import com.caltetia.yaya.common.bean.WeiboDynamic;
import com.caltetia.yaya.module.common.webview.InteractWebActivity;
import com.caltetia.yaya.module.recreation.activity.SupportDetailActivity;
import com.caltetia.yaya.module.star.activity.WeiboDynamicDetailActivity;
import com.jaltato.log.AppLog;
import com.wbtech.ums.UmsAgent;

/**
 * Desc: 极光推送的广播接收器
 */
public class JpushReceiver extends BroadcastReceiver implements HttpTask.HttpTaskCallback {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.debug("onReceive - " + intent.getAction());

        // Every branch below reads the extras, so an intent without extras is logged and dropped
        // before its action is checked.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            AppLog.error("bundle == null");
            return;
        }
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            AppLog.debug("[MyReceiver] 接收Registration Id : " + regId);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            AppLog.debug("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            AppLog.debug("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            AppLog.debug("用户点击打开了通知");

            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String data = bundle.getString(JPushInterface.EXTRA_EXTRA);

            AppLog.debug("title=%s, content=%s, data=%s", title, content, data);

            PushMessage pushMessage = new PushMessage();
            pushMessage.setTitle(title);
            pushMessage.setContent(content);
            if (data != null) {
                // Gson maps the extras JSON onto PushMessage.Data; malformed JSON throws
                // JsonSyntaxException out of onReceive, since nothing here catches it.
                pushMessage.setData(new Gson().fromJson(data, PushMessage.Data.class));
            }

            // 处理推送数据
            if (pushMessage.getData() != null) {
                // Without parsed data nothing opens, not even the launch page; the final else only
                // covers data whose model id matches none of the three codes.
                long modelId = pushMessage.getData().getModelId();
                if (modelId == 1004L) {
                    // The only asynchronous branch: this receiver is the request's callback, so
                    // the page opens in onSuccess, and a failed request opens nothing because
                    // onFailure is empty.
                    ServiceHolder.getInstance().getReinforceApi().getMyRank(pushMessage.getData().getDynamicId(), this);
                    UmsAgent.b(context, "p_push", "2", pushMessage.getData().getBussinessId());

                } else if (modelId == 1003L) {
                    Interact interact = new Interact(pushMessage.getData().getBussinessId(), pushMessage.getTitle(), pushMessage.getData().getVisitUrl());
                    InteractWebActivity.startInteract(context, interact);
                    UmsAgent.b(context, "p_push", "3", pushMessage.getData().getBussinessId());

                } else if (modelId == 1002L) {
                    // The reinforce type picks one of two detail pages for the same business id.
                    if (Support.isCrownfunding(pushMessage.getData().getReinforceType())) { // 众筹
                        PageFactory.newSupportDetailPage().with(context).id(pushMessage.getData().getBussinessId()).start();
                    } else {
                        SupportDetailActivity.start(context, pushMessage.getData().getBussinessId());
                    }
                    UmsAgent.b(context, "p_push", "1", pushMessage.getData().getBussinessId());

                } else {
                    PageFactory.newLaunchPage().withContext(context).withFrom("jpush").start();
                }
            }
        } else {
            AppLog.debug("Unhandled intent - " + intent.getAction());
        }
    }

    @Override
    public void onStart(HttpTask httpTask) {
    }

    @Override
    public void onSuccess(HttpTask httpTask, Object obj) {
        // Reached only from the 1004 request; obj is cast to WeiboDynamic unchecked, and the
        // application instance serves as context because the broadcast context is not kept.
        WeiboDynamicDetailActivity.start(SupportApplication.getInstance(), (WeiboDynamic) obj);
    }

    @Override
    public void onFailure(HttpTask httpTask, int i, String s) {
    }

}
