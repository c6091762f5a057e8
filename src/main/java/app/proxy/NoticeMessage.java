/*
 * Immutable holder for one message string set at construction.
 */
package app.proxy;

public final class NoticeMessage {
    public final String message;

    public NoticeMessage(String message) {
        this.message = message;
    }
}
