/*
 * Composable two-argument body for a dialog that asks whether to add an imported item; variant 0
 * draws the title and any other variant draws the body. Both read the captured A0.m_2, using field
 * j as an ImportSource, k as the link string and l as the shown name. The ImportSource ordinal
 * picks the wording and how the link is summarised, and an ordinal outside 0 to 2 throws A1.x_2.
 */
package app.settings;

import A.s1_2;

import D.J0_2;
import D.s0_2;

import app.proxy.AwgProfile;
import app.proxy.ConfigParser;
import app.proxy.ImportSource;
import app.proxy.ServerProfile;
import app.proxy.ShareLinkParser;

public final class AddProfileDialog extends z2.i_2 implements y2.e_2 {
    public final int variant;
    /**
     * Shared by both variants; its fields are cast on each call, so they must hold the types read
     * below.
     */
    public final A0.m_2 $profile;

    public AddProfileDialog(A0.m_2 profile, int variant) {
        super(2);
        this.variant = variant;
        this.$profile = profile;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                // The body runs unless changed masked with 11 equals 2 and composer.G() is true,
                // in which case composer.U() skips it.
                if ((changed & 11) != 2 || !composer.G()) {
                    int iOrdinal = ((ImportSource) this.$profile.j).ordinal();
                    String str;
                    // Ordinal 0 names a subscription, 1 a server and 2 a profile; the noun is
                    // inserted into the fixed add question.
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
                                throw new A1.x_2(0);
                            }
                            str = "профиль AmneziaWG/WireGuard";
                        } else {
                            str = "сервер";
                        }
                    } else {
                        str = "подписку";
                    }
                    s1_2.b(D.m_2.h("Добавить ", str, "?"), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
            default: {
                D.s_2 composer = (D.s_2) obj;
                int changed = ((Number) obj2).intValue();
                if ((changed & 11) != 2 || !composer.G()) {
                    composer.Z(-483455358);
                    P.l_2 modifier = P.l_2.b;
                    i0.H_2 measurePolicy = q.q_2.a(q.i_2.c, P.b_2.p, composer);
                    composer.Z(-1323940314);
                    int compositeKey = composer.P;
                    s0_2 localMap = composer.p();
                    k0.j_2.f.getClass();
                    k0.n_2 nodeFactory = k0.i_2.b;
                    L.b_2 content = i0.U_2.h(modifier);
                    if (!(composer.a_3 instanceof D.d_2)) {
                        D.u.G();
                        throw null;
                    }
                    composer.c0();
                    if (composer.O_3) {
                        composer.o(nodeFactory);
                    } else {
                        composer.o0();
                    }
                    D.u.U(composer, measurePolicy, k0.i_2.e);
                    D.u.U(composer, localMap, k0.i_2.d);
                    k0.h_2 setCompositeKey = k0.i_2.f;
                    if (composer.O_3 || !z2.h_2.a(composer.P(), compositeKey)) {
                        D.m_2.o(compositeKey, composer, compositeKey, setCompositeKey);
                    }
                    D.m_2.p(0, content, new J0_2(composer), composer, 2058660585);
                    A0.m_2 profile = this.$profile;
                    // The first line of the body is the name taken from field l.
                    s1_2.b((String) profile.l, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    int iOrdinal = ((ImportSource) profile.j).ordinal();
                    String link = (String) profile.k;
                    String summary;
                    if (iOrdinal != 0) {
                        if (iOrdinal != 1) {
                            if (iOrdinal != 2) {
                                throw new A1.x_2(0);
                            }
                            // Parses the link as a config; a null profile or a null endpoint falls
                            // back to the generic profile word.
                            AwgProfile awgProfile = ConfigParser.buildProfile(link, "");
                            if (awgProfile != null) {
                                summary = awgProfile.endpoint;
                                if (summary == null) {
                                    summary = "профиль";
                                }
                            } else {
                                summary = "профиль";
                            }
                        } else {
                            ServerProfile serverProfile = ShareLinkParser.parseLink(link);
                            if (serverProfile != null) {
                                // For example, a parsed kind with host example.org and port 443
                                // shows as displayName · example.org:443; an unparsable link shows
                                // the generic server word.
                                summary = serverProfile.kind.displayName + " · " + serverProfile.host + ":" + serverProfile.port;
                                if (summary == null) {
                                    summary = "сервер";
                                }
                            } else {
                                summary = "сервер";
                            }
                        }
                    } else {
                        // Subscriptions show a piece of the link cut by H2.j_2 helpers using the
                        // "://" and '/' delimiters, not a parsed result.
                        summary = H2.j_2.Q0(H2.j_2.N0(link, "://", link), '/');
                    }
                    // The summary is drawn second, between the name and the caution.
                    s1_2.b(summary, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    // Last comes a fixed caution that the link came from another app or site,
                    // drawn with an extra modifier argument and changed flags 54.
                    s1_2.b("Ссылка пришла из другого приложения или сайта. Добавляйте только то, чему доверяете.", androidx.compose.foundation.layout.c_2.a, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 54, 0, 131068);
                    D.m_2.s(composer, false, true, false, false);
                } else {
                    composer.U();
                }
                return k2.k_2.a;
            }
        }
    }
}
