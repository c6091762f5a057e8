/*
 * Holds seven L.b_2 instances that are built once at class load and shared by every caller; each
 * pairs a fixed int key with a lambda and false.
 */
package app.update;

public abstract class ComposableSingletons {
    public static final L.b_2 iconLambda = new L.b_2(-1293748553, ActionLambda.SUBSCRIPTIONS, false);
    public static final L.b_2 toggleLambda = new L.b_2(687293792, ActionLambda.PROXY_DNS, false);
    public static final L.b_2 headerLambda = new L.b_2(391251007, ActionLambda.ADD_SUBSCRIPTION, false);
    public static final L.b_2 footerLambda = new L.b_2(95208222, ActionLambda.COPY_LOG, false);
    public static final L.b_2 cardLambda = new L.b_2(-200834563, ActionLambda.APP_VERSION, false);
    /**
     * The last two wrap the two RefreshIconContent singletons, variant 0 and then variant 1.
     */
    public static final L.b_2 refreshContentLambda = new L.b_2(1741762750, RefreshIconContent.contentWithHint, false);
    public static final L.b_2 errorContentLambda = new L.b_2(-404969561, RefreshIconContent.contentWithRefresh, false);
}
