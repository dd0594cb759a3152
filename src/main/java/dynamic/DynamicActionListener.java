package dynamic;

/**
 * Implemented by a screen from which a new post can be published.
 */
public interface DynamicActionListener {
    void publishPost();
}
