/*
 * Prepares and reads the extras for opening DeveloperSettingActivity, using the targetClass,
 * context and mBundle fields inherited from ActivityNavigator. A caller first calls from() to set
 * the context and a fresh Bundle, then calls setFlag() to store the int flag under one fixed key.
 * On the activity side, readFlag() or restoreState() copy that value from a Bundle into the
 * activity's mFlag. injectBundle() writes mFlag back into a given Bundle.
 */
package com.cytabex.yaya.support.app.module.mine;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.annotation.go.core.ActivityNavigator;
import com.framework.common.utils.Logger;

public class DeveloperSettingBuilder extends ActivityNavigator {
  private BundleHelper bundleHelper = BundleHelper.getInstance();


  public DeveloperSettingBuilder() {
    targetClass = DeveloperSettingActivity.class;
  }
  
  public DeveloperSettingBuilder from(Context activity) {
    context = activity;
    mBundle = new Bundle();
    return this;
  }

  
  public DeveloperSettingBuilder setFlag(int param) {
    // Without from() there is no Bundle to write into, so the flag is logged and dropped.
    if(null == mBundle) {
      Logger.e("null == mBundle, you should call method [from] first");
      return this;
    }

    bundleHelper.put(mBundle, "java.lang.Integer", "<_#$;_>mFlag", param);
    return this;
  }


  public void injectBundle(DeveloperSettingActivity activity, Bundle param) {
    if(null == activity) {
      Logger.e("null == host");
      return;
    }

    if(null == param) {
      Logger.e("null == bundle");
      return;
    }

    // Pointing mBundle at the caller's bundle makes setFlag write into it, and later setFlag calls
    // on this builder land there too.
    mBundle = param;
    setFlag(activity.mFlag);
  }


  public int readFlag(DeveloperSettingActivity activity, Bundle param) {
    if(null == activity) {
      Logger.e("null == host");
      return 0;
    }

    if(null == param) {
      Logger.e("null == bundle");
      return 0;
    }

    activity.mFlag = (Integer)bundleHelper.get(param, "java.lang.Integer", "<_#$;_>mFlag");
    return activity.mFlag;
  }


  public void restoreState(DeveloperSettingActivity activity, Bundle param) {
    if(null == activity) {
      Logger.e("null == host");
      return;
    }

    if(null == param) {
      Logger.e("null == bundle");
      return;
    }


    readFlag(activity, param);
  }

}
