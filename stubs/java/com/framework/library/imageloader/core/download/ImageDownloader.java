/*
 * Part of the image loader replacement (see ImageLoader): the URI schemes the loader takes
 * ("http://", "file://", "drawable://<id>", ...), in the shape of Universal-Image-Loader's.
 */
package com.framework.library.imageloader.core.download;

import java.util.Locale;

public interface ImageDownloader {

    enum Scheme {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"), ASSETS("assets"), DRAWABLE("drawable"), UNKNOWN("");

        private final String scheme;
        private final String uriPrefix;

        Scheme(String scheme) {
            this.scheme = scheme;
            uriPrefix = scheme + "://";
        }

        /** The scheme the URI starts with, UNKNOWN for none of these. */
        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s != UNKNOWN && s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        /** Puts the scheme before a path: FILE.wrap("/sdcard/a.jpg") is "file:///sdcard/a.jpg". */
        public String wrap(String path) {
            return uriPrefix + path;
        }

        /** Takes the scheme off a URI of this scheme. */
        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }
    }
}
