/*
 * Tunnel protocol kinds the widget can select between.
 */
package app.widget;

public enum Protocol {
    Xray,
    Awg;

    Protocol() {
    }
}
