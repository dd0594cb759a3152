package config;

import com.caltetia.share.ShareConfig;

import java.io.File;

/**
 * Folders of the diary audio under the app's root folder on external storage: the raw recordings
 * and the files composed from them.
 */
public class AppPaths {

    public static final String AUDIO_DIR = ShareConfig.APP_ROOT_DIR + File.separator + "audio";

    public static final String RECORD_DIR = AUDIO_DIR + File.separator + "record";

    public static final String COMPOSE_DIR = AUDIO_DIR + File.separator + "compose";
}
