/*
 * Builds the launch bundle for PaySureActivity and reads it back into the activity. from() or
 * inject() must run first to give the navigator a bundle. Each chained setter then stores one
 * value through the shared BundleHelper under a string key, and the matching extract method reads
 * that key and writes the value into an activity field. extractAll runs all seven extractors,
 * while inject goes the other way and copies the activity's fields into a given bundle. The keys,
 * not the host field names, tie writer to reader: the mPayContent key feeds mSubject and the
 * mTitle key feeds mPayTitle.
 */
package com.cytabex.yaya.support.app.module.pay.activity;

public class PaySureActivityBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {
    public PaySureActivityBuilder() {
        super();
        // Fixes the navigator's target, so whatever the inherited navigation code starts is
        // PaySureActivity.
        super.targetClass = PaySureActivity.class;
    }

    public PaySureActivityBuilder from(android.content.Context context) {
        super.context = context;
        // Every call starts an empty bundle, so values set before an earlier from() call are
        // discarded.
        super.mBundle = new android.os.Bundle();
        return this;
    }

    /**
     * The type-name string passed with each put and get must match between a setter and its
     * extractor, for example "java.lang.Float" for the amount.
     */
    private com.jaltato.annotation.go.core.BundleHelper routeHelper = com.jaltato.annotation.go.core.BundleHelper.getInstance();

    /**
     * Each setter follows this pattern. With no bundle it only logs, yet it still returns this. So
     * from(ctx).setSupportId(7) stores the value, while new
     * PaySureActivityBuilder().setSupportId(7) stores nothing and keeps the chain going.
     */
    public PaySureActivityBuilder setSupportId(long _supportId) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // The long is autoboxed to Long to match the "java.lang.Long" tag that
            // extractSupportId reads back.
            routeHelper.put(this.mBundle, "java.lang.Long", "<_#$;_>mSupportId", _supportId);
        }
        return this;
    }

    public PaySureActivityBuilder setPayContent(java.lang.String _payContent) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mPayContent", _payContent);
        }
        return this;
    }

    public PaySureActivityBuilder setPayAmount(float _payAmount) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // The float is boxed to Float, matching the tag used by extractPayAmount.
            routeHelper.put(this.mBundle, "java.lang.Float", "<_#$;_>mPayAmount", _payAmount);
        }
        return this;
    }

    public PaySureActivityBuilder setTitle(java.lang.String _title) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mTitle", _title);
        }
        return this;
    }

    public PaySureActivityBuilder setShareContent(java.lang.String _shareContent) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mShareContent", _shareContent);
        }
        return this;
    }

    public PaySureActivityBuilder setShareUrl(java.lang.String _shareUrl) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mShareUrl", _shareUrl);
        }
        return this;
    }

    public PaySureActivityBuilder setShareImage(java.lang.String _shareImage) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mShareImage", _shareImage);
        }
        return this;
    }

    /**
     * Adopts the caller's bundle as mBundle, so this call and any later setter write into it. Both
     * null checks return before mBundle changes.
     */
    public void inject(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        this.mBundle = bundle;
        setSupportId(host.mSupportId);
        // Host field mSubject goes under the mPayContent key, so extractPayContent later restores
        // it into mSubject.
        setPayContent(host.mSubject);
        setPayAmount(host.mPayAmount);
        // Host field mPayTitle goes under the mTitle key.
        setTitle(host.mPayTitle);
        setShareContent(host.mShareContent);
        setShareUrl(host.mShareUrl);
        setShareImage(host.mShareImage);
    }

    /**
     * The stored Long is unboxed straight into the primitive field with no null check, so the key
     * must be in the bundle. The 0 return only reports a null host or bundle and leaves the field
     * untouched.
     */
    public long extractSupportId(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return 0;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return 0;
        }
        host.mSupportId = (java.lang.Long) routeHelper.get(bundle, "java.lang.Long", "<_#$;_>mSupportId");
        return host.mSupportId;
    }

    public java.lang.String extractPayContent(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        // When the key is absent, the String extractors return null and keep the host field's
        // current value, so a value already in the field survives.
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mPayContent");
        if (null == o) return null;
        host.mSubject = (java.lang.String) o;
        return host.mSubject;
    }

    public float extractPayAmount(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return 0f;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return 0f;
        }
        // Like extractSupportId, this unboxes directly into the float field, so the amount key
        // must be present.
        host.mPayAmount = (java.lang.Float) routeHelper.get(bundle, "java.lang.Float", "<_#$;_>mPayAmount");
        return host.mPayAmount;
    }

    public java.lang.String extractTitle(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mTitle");
        if (null == o) return null;
        host.mPayTitle = (java.lang.String) o;
        return host.mPayTitle;
    }

    public java.lang.String extractShareContent(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mShareContent");
        if (null == o) return null;
        host.mShareContent = (java.lang.String) o;
        return host.mShareContent;
    }

    public java.lang.String extractShareUrl(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mShareUrl");
        if (null == o) return null;
        host.mShareUrl = (java.lang.String) o;
        return host.mShareUrl;
    }

    public java.lang.String extractShareImage(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mShareImage");
        if (null == o) return null;
        host.mShareImage = (java.lang.String) o;
        return host.mShareImage;
    }

    /**
     * The outer checks make a null host or bundle log once instead of seven times. For example,
     * extractAll(host, null) logs "null == bundle" and returns without touching any field.
     */
    public void extractAll(PaySureActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        extractSupportId(host, bundle);
        extractPayContent(host, bundle);
        extractPayAmount(host, bundle);
        extractTitle(host, bundle);
        extractShareContent(host, bundle);
        extractShareUrl(host, bundle);
        extractShareImage(host, bundle);
    }
}
