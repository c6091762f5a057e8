package app.proxy;

/**
 * Which apps go through the tunnel: all except the chosen ones, or only the chosen ones.
 */
public enum SplitTunnelMode {
    /** В туннель идёт всё, кроме выбранных приложений. */
    ExceptSelected,
    /** В туннель идут ТОЛЬКО выбранные приложения — остальное мимо VPN. */
    OnlySelected
}
