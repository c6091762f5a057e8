/*
 * Size classes a widget is sorted into by WidgetUpdater, whose layout and binding switches key on
 * these ordinals.
 */
package app.widget;

public enum WidgetSize {
    Icon,
    Bar,
    Square,
    Wide,
    Large
}
