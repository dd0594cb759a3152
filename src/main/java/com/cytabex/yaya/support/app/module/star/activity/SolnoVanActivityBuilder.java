/*
 * Carries a star page's launch values in a bundle. with() creates the bundle, id, name, portrait
 * and setTabInitPos store values through BundleHelper, and the extract methods read them back into
 * SolnoVanActivity's fields. extractAll fills all four fields, and inject copies the activity's
 * fields into a given bundle.
 */
package com.cytabex.yaya.support.app.module.star.activity;

/**
 * Same shape as the other builders, for SolnoVanActivity. Keys carry an m prefix (mStarId)
 * although the host fields do not (starId), so a rename must keep the key strings in step.
 */
public class SolnoVanActivityBuilder extends com.jaltato.annotation.go.core.ActivityNavigator {
    public SolnoVanActivityBuilder() {
        super();
        super.targetClass = SolnoVanActivity.class;
    }

    /**
     * Setters called before this log an error and store nothing, and each call starts an empty
     * bundle.
     */
    public SolnoVanActivityBuilder with(android.content.Context context) {
        super.context = context;
        super.mBundle = new android.os.Bundle();
        return this;
    }

    private com.jaltato.annotation.go.core.BundleHelper routeHelper = com.jaltato.annotation.go.core.BundleHelper.getInstance();

    public SolnoVanActivityBuilder id(long _starId) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // Boxed to Long to match the tag read by extractStarId.
            routeHelper.put(this.mBundle, "java.lang.Long", "<_#$;_>mStarId", _starId);
        }
        return this;
    }

    public SolnoVanActivityBuilder name(java.lang.String _starName) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mStarName", _starName);
        }
        return this;
    }

    public SolnoVanActivityBuilder portrait(java.lang.String _starPortrait) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            routeHelper.put(this.mBundle, "java.lang.String", "<_#$;_>mStarPortrait", _starPortrait);
        }
        return this;
    }

    public SolnoVanActivityBuilder setTabInitPos(int _tabInitPos) {
        if (null == this.mBundle) {
            com.jaltato.log.AppLog.error("null == mBundle, you should call method [from] first");
        } else {
            // Boxed to Integer to match the tag read by extractTabInitPos.
            routeHelper.put(this.mBundle, "java.lang.Integer", "<_#$;_>mTabInitPos", _tabInitPos);
        }
        return this;
    }

    /**
     * Makes the caller's bundle the builder's own, then writes all four host fields into it. Later
     * setter calls write there too.
     */
    public void inject(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        this.mBundle = bundle;
        id(host.starId);
        name(host.starName);
        portrait(host.starPortrait);
        setTabInitPos(host.tabInitPos);
    }

    /**
     * The Long is unboxed straight into the primitive field, so a bundle without the mStarId key
     * cannot be read here. The 0 return means only a null host or bundle.
     */
    public long extractStarId(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return 0;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return 0;
        }
        host.starId = (java.lang.Long) routeHelper.get(bundle, "java.lang.Long", "<_#$;_>mStarId");
        return host.starId;
    }

    public java.lang.String extractStarName(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        // An absent name returns null and keeps the host's current starName, which then makes
        // SolnoVanActivity.onRefresh request the star's info when the field is empty.
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mStarName");
        if (null == o) return null;
        host.starName = (java.lang.String) o;
        return host.starName;
    }

    public java.lang.String extractStarPortrait(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return null;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return null;
        }
        java.lang.Object o = routeHelper.get(bundle, "java.lang.String", "<_#$;_>mStarPortrait");
        if (null == o) return null;
        host.starPortrait = (java.lang.String) o;
        return host.starPortrait;
    }

    public int extractTabInitPos(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return 0;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return 0;
        }
        // Unboxed like the id, so the launch bundle must have had setTabInitPos called on it.
        host.tabInitPos = (java.lang.Integer) routeHelper.get(bundle, "java.lang.Integer", "<_#$;_>mTabInitPos");
        return host.tabInitPos;
    }

    /**
     * Reads id, name, portrait and tab in that order. A null host or bundle logs once here instead
     * of once per extractor.
     */
    public void extractAll(SolnoVanActivity host, android.os.Bundle bundle) {
        if (null == host) {
            com.jaltato.log.AppLog.error("null == host");
            return;
        }
        if (null == bundle) {
            com.jaltato.log.AppLog.error("null == bundle");
            return;
        }
        extractStarId(host, bundle);
        extractStarName(host, bundle);
        extractStarPortrait(host, bundle);
        extractTabInitPos(host, bundle);
    }
}
