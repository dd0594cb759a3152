/*
 * Immutable value types for the compose steps: Progress carries a percent, Failed carries nothing,
 * and Success carries the composed file. ComposeManager posts Progress 0 first, then Progress 100
 * and Success when the file is non-empty, or else Failed alone.
 */
package compose;

import java.io.File;

/**
 * Events of composing a recording into its final file, posted through ComposeManager.
 */
public class ComposeEvents {

    public static class Event {

        public static class Progress {
            private final int progress;

            public Progress(int progress) {
                this.progress = progress;
            }

            /** Percent done, 0-100. */
            public int getProgress() {
                return progress;
            }
        }

        public static class Failed {
        }

        public static class Success {
            private final File result;

            public Success(File result) {
                this.result = result;
            }

            public File getResult() {
                return result;
            }
        }
    }
}
