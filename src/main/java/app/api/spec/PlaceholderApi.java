package app.api.spec;

/**
 * Service interface with no calls yet; EmptyApi is its client.
 */
public interface PlaceholderApi {
}
