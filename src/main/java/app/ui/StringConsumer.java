/*
 * A single-method callback that receives one String value.
 */
package app.ui;

public interface StringConsumer {
    public void consume(final String value);
}
