/*
 * Builds the extras that launch PayResultActivity and moves the same eight values between a Bundle
 * and that activity's fields. A chain starts with from, which creates a fresh Bundle, and then
 * each setter stores one value under a fixed key. saveToBundle reuses those setters against a
 * given Bundle, and restoreFromBundle calls one reader per key to write the values back into the
 * activity. The writer and reader for a field share the type name and key, so changing one side
 * alone breaks the round trip.
 */
package com.cytabex.yaya.support.app.module.pay.activity;

import android.content.Context;
import android.os.Bundle;

import com.jaltato.annotation.go.core.BundleHelper;
import com.jaltato.log.AppLog;

public class PayResultBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {

    /**
     * Shared helper that does the typed put and get on a Bundle for every key below.
     */
    private BundleHelper mBundleHelper = BundleHelper.getInstance();

    {
        // Instance initializer sets the inherited target class, so every builder of this class
        // points at PayResultActivity.
        targetClass = PayResultActivity.class;
    }

    /**
     * Must be called first: it stores the context and replaces mBundle with a new empty Bundle,
     * dropping any values set by an earlier chain on the same builder.
     */
    public PayResultBuilder from(Context context) {
        this.context = context;
        mBundle = new Bundle();
        return this;
    }

    public PayResultBuilder success(boolean success) {
        // Without from, mBundle is null, so the value is only logged as an error and dropped while
        // the chain still continues.
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.Boolean", "<_#$;_>mIsSuccess", success);
        return this;
    }

    public PayResultBuilder supportId(long supportId) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        // The id is boxed as a Long under this key; readSupportId casts it back using the same
        // type name.
        mBundleHelper.put(mBundle, "java.lang.Long", "<_#$;_>mSupportId", supportId);
        return this;
    }

    public PayResultBuilder payTitle(String payTitle) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mPayTitle", payTitle);
        return this;
    }

    public PayResultBuilder payAmount(float payAmount) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.Float", "<_#$;_>mPayAmount", payAmount);
        return this;
    }

    public PayResultBuilder shareContent(String shareContent) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mShareContent", shareContent);
        return this;
    }

    public PayResultBuilder shareUrl(String shareUrl) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mShareUrl", shareUrl);
        return this;
    }

    public PayResultBuilder shareImage(String shareImage) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mShareImage", shareImage);
        return this;
    }

    public PayResultBuilder lastOrderNo(String lastOrderNo) {
        if (null == mBundle) {
            AppLog.error("null == mBundle, you should call method [from] first");
            return this;
        }
        mBundleHelper.put(mBundle, "java.lang.String", "<_#$;_>mLastOrderNo", lastOrderNo);
        return this;
    }

    /**
     * Writes the host's current field values into outState by pointing mBundle at it and reusing
     * the setters, which then pass their null check; afterwards the builder keeps writing into
     * outState.
     */
    public void saveToBundle(PayResultActivity host, Bundle outState) {
        if (null == host) {
            AppLog.error("null == host");
            return;
        }
        if (null == outState) {
            AppLog.error("null == bundle");
            return;
        }

        mBundle = outState;
        success(host.mIsSuccess);
        supportId(host.mSupportId);
        payTitle(host.mPayTitle);
        payAmount(host.mPayAmount);
        shareContent(host.mShareContent);
        shareUrl(host.mShareUrl);
        shareImage(host.mShareImage);
        lastOrderNo(host.mLastOrderNo);
    }

    /**
     * Reads the boolean back into the host; a null host or bundle logs an error, leaves the field
     * alone and returns false.
     */
    public boolean readSuccess(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return false;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return false;
        } else {
            // The helper's Object result is cast to Boolean and unboxed on assignment to the
            // primitive field.
            host.mIsSuccess = (Boolean) mBundleHelper.get(resolvedBundle, "java.lang.Boolean", "<_#$;_>mIsSuccess");
            return host.mIsSuccess;

        }
    }

    /**
     * Same pattern for the long id, with 0 returned when host or bundle is null.
     */
    public long readSupportId(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return 0L;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return 0L;
        } else {
            host.mSupportId = (Long) mBundleHelper.get(resolvedBundle, "java.lang.Long", "<_#$;_>mSupportId");
            return host.mSupportId;

        }
    }

    /**
     * For string values, a null result from the helper returns null and leaves the host's existing
     * field untouched, whereas the primitive readers assign whenever host and bundle are present.
     */
    public String readPayTitle(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return null;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return null;
        } else {
            Object obj = mBundleHelper.get(resolvedBundle, "java.lang.String", "<_#$;_>mPayTitle");
            if (null == obj) {
                return null;
            }
            host.mPayTitle = (String) obj;
            return host.mPayTitle;

        }
    }

    /**
     * Float counterpart of readSupportId, returning 0 when host or bundle is null.
     */
    public float readPayAmount(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return 0F;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return 0F;
        } else {
            host.mPayAmount = (Float) mBundleHelper.get(resolvedBundle, "java.lang.Float", "<_#$;_>mPayAmount");
            return host.mPayAmount;

        }
    }

    /**
     * Same null-preserving string read as readPayTitle, for the share text.
     */
    public String readShareContent(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return null;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return null;
        } else {
            Object obj = mBundleHelper.get(resolvedBundle, "java.lang.String", "<_#$;_>mShareContent");
            if (null == obj) {
                return null;
            }
            host.mShareContent = (String) obj;
            return host.mShareContent;

        }
    }

    /**
     * Same null-preserving string read, for the share link.
     */
    public String readShareUrl(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return null;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return null;
        } else {
            Object obj = mBundleHelper.get(resolvedBundle, "java.lang.String", "<_#$;_>mShareUrl");
            if (null == obj) {
                return null;
            }
            host.mShareUrl = (String) obj;
            return host.mShareUrl;

        }
    }

    /**
     * Same null-preserving string read, for the share image.
     */
    public String readShareImage(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return null;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return null;
        } else {
            Object obj = mBundleHelper.get(resolvedBundle, "java.lang.String", "<_#$;_>mShareImage");
            if (null == obj) {
                return null;
            }
            host.mShareImage = (String) obj;
            return host.mShareImage;

        }
    }

    /**
     * Restores the order number written by lastOrderNo, with the same null handling as the other
     * string readers.
     */
    public String readLastOrderNo(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return null;
        } else if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return null;
        } else {
            Object obj = mBundleHelper.get(resolvedBundle, "java.lang.String", "<_#$;_>mLastOrderNo");
            if (null == obj) {
                return null;
            }
            host.mLastOrderNo = (String) obj;
            return host.mLastOrderNo;

        }
    }

    /**
     * Calls every reader in turn and ignores their return values, since each reader writes
     * straight into the host's fields; with a null host or bundle nothing is read and the fields
     * keep their current values.
     */
    public void restoreFromBundle(PayResultActivity host, Bundle resolvedBundle) {
        if (null == host) {
            AppLog.error("null == host");
            return;
        }
        if (null == resolvedBundle) {
            AppLog.error("null == bundle");
            return;
        }

        // Order does not matter here, since each reader touches only its own field.
        readSuccess(host, resolvedBundle);
        readSupportId(host, resolvedBundle);
        readPayTitle(host, resolvedBundle);
        readPayAmount(host, resolvedBundle);
        readShareContent(host, resolvedBundle);
        readShareUrl(host, resolvedBundle);
        readShareImage(host, resolvedBundle);
        readLastOrderNo(host, resolvedBundle);
    }

}
