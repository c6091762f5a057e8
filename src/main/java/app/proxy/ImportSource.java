/*
 * Enumerates three import source constants; no fields or methods.
 */
package app.proxy;

public enum ImportSource {
    Subscription,
    Link,
    AmneziaWg,
}
