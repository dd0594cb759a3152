package callback;

/**
 * Implemented by a screen whose dynamic rows sit under a fan header; the rows ask their context
 * through this whether they do.
 */
public interface FanHeaderProvider {
    boolean isFanHeader();
}
