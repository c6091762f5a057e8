/*
 * Composable bodies that pick their work by kind. Kind 0 forwards its five captured values to
 * k0_2.a.a. Kind 1 builds a scrollable settings column with a proxy switch, a DNS server radio
 * list and a text field. Any other kind, including the 2 that the first constructor always sets,
 * wraps a y.a_2 content lambda under D.u.a. Each branch first tests the changed mask with
 * composer.G() and calls U() instead of emitting. The generic fields take a different meaning per
 * kind: in kind 1, state holds the proxy-enabled state, data the selected DNS address and extra
 * the text field state.
 */
package app.ui;

import androidx.compose.foundation.layout.FillElement;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ProxySettingsContent extends Lambda implements Function2 {
    /**
     * Selects the branch in invoke; every value other than 0 and 1 falls to the default branch.
     */
    public final int kind;
    public final Object state;
    public final Object data;
    public final boolean enabled;
    public final Object extra;
    public final boolean flag;

    /**
     * Always builds a kind-2 instance, so invoke takes the default branch; the modifier is stored
     * in data and cast back to P.o_2 there.
     */
    public ProxySettingsContent(l0.H0_2 state, P.o_2 modifier, boolean enabled, y.I_2 extra, boolean flag) {
        super(2);
        this.kind = 2;
        this.state = state;
        this.data = modifier;
        this.enabled = enabled;
        this.extra = extra;
        this.flag = flag;
    }

    /**
     * General form used by other composables; SwitchRowContent passes kind 0 with its checked and
     * selected flags as enabled and flag. The Object fields must hold the types the chosen branch
     * casts them to, or invoke throws ClassCastException.
     */
    public ProxySettingsContent(boolean enabled, boolean flag, Object state, Object data, Object extra, int kind) {
        super(2);
        this.kind = kind;
        this.enabled = enabled;
        this.flag = flag;
        this.state = state;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object arg, Object changed) {
        Unit unit = Unit.INSTANCE;
        boolean flag = this.flag;
        Object extra = this.extra;
        Object state = this.state;
        Object data = this.data;
        switch (this.kind) {
            case 0: {
                D.s_2 composer = (D.s_2) arg;
                // Only when the low two bits of changed equal 2 and composer.G() returns true is
                // U() called and nothing emitted; a mask such as 0 or 1 always reaches the call
                // below.
                if ((((Number) changed).intValue() & 3) == 2 && composer.G()) {
                    composer.U();
                } else {
                    // Forwards enabled, flag and the three cast objects in that order; state, data
                    // and extra must be p.l_2, Y0_2 and V.K_2 here or the casts fail.
                    k0_2.a.a(enabled, flag, (p.l_2) state, (Y0_2) data, (V.K_2) extra, 0.0f, 0.0f, composer, 12582912, 96);
                }
                return unit;
            }
            case 1: {
                D.s_2 composer = (D.s_2) arg;
                // This branch masks with 11 rather than 3, so bit 3 of changed must also be clear
                // to skip: changed 10 gives 10 & 11 = 10, not 2, and the column is emitted.
                if ((((Number) changed).intValue() & 11) == 2 && composer.G()) {
                    composer.U();
                } else {
                    P.l_2 modifierCompanion = P.l_2.b;
                    // Built from the companion and a value read from this composer by j0.e_2.Z; it
                    // becomes the outer column's content modifier below.
                    P.o_2 scrollModifier = j0.e_2.i0(modifierCompanion, j0.e_2.Z(composer));
                    q.d_2 arrangement = q.i_2.a;
                    // The same 8-unit gap is reused for the column and again for every DNS item
                    // row.
                    float spacing = (float) 8;
                    q.f_2 columnSpacing = new q.f_2(spacing);
                    composer.Z(-483455358);
                    i0.H_2 columnPolicy = q.q_2.a(columnSpacing, P.b_2.p, composer);
                    composer.Z(-1323940314);
                    // The composer's P value is captured before the node is started and compared
                    // against P() after the node's policy and locals are set.
                    int columnHash = composer.P;
                    D.s0_2 columnLocals = composer.p();
                    k0.j_2 nodeCompanion = k0.j_2.f;
                    nodeCompanion.getClass();
                    k0.n_2 nodeConstructor = k0.i_2.b;
                    L.b_2 columnContent = i0.U_2.h(scrollModifier);
                    // Computed once and reused for the header row and every DNS row; if
                    // composer.a_3 is not a D.d_2, D.u.G() is called and, should it return, throw
                    // null raises NullPointerException.
                    boolean hasApplier = composer.a_3 instanceof D.d_2;
                    if (!hasApplier) {
                        D.u.G();
                        throw null;
                    }
                    composer.c0();
                    // With O_3 true a new node is created from nodeConstructor, otherwise o0() is
                    // called; the same choice is repeated for the row and every DNS item below.
                    if (composer.O_3) {
                        composer.o(nodeConstructor);
                    } else {
                        composer.o0();
                    }
                    k0.h_2 setMeasurePolicy = k0.i_2.e;
                    D.u.U(composer, columnPolicy, setMeasurePolicy);
                    k0.h_2 setLocals = k0.i_2.d;
                    D.u.U(composer, columnLocals, setLocals);
                    k0.h_2 setHash = k0.i_2.f;
                    // The hash setter runs only when O_3 is set or P() differs from columnHash, so
                    // an unchanged hash is not written again.
                    if (composer.O_3 || !z2.h_2.a(composer.P(), Integer.valueOf(columnHash))) {
                        D.m_2.o(columnHash, composer, columnHash, setHash);
                    }
                    D.m_2.p(0, columnContent, new D.J0_2(composer), composer, 2058660585);
                    // The header row fills the width, and the P.b_2.n vertical alignment chosen
                    // here is reused by each DNS item row.
                    FillElement fillWidth = androidx.compose.foundation.layout.c_2.a;
                    P.f_2 verticalAlignment = P.b_2.n;
                    q.c_2 rowArrangement = q.i_2.e;
                    composer.Z(693286680);
                    i0.H_2 rowPolicy = q.L_2.a(rowArrangement, verticalAlignment, composer);
                    composer.Z(-1323940314);
                    int rowHash = composer.P;
                    D.s0_2 rowLocals = composer.p();
                    L.b_2 rowContent = i0.U_2.h(fillWidth);
                    if (!hasApplier) {
                        D.u.G();
                        throw null;
                    }
                    composer.c0();
                    if (composer.O_3) {
                        composer.o(nodeConstructor);
                    } else {
                        composer.o0();
                    }
                    D.u.U(composer, rowPolicy, setMeasurePolicy);
                    D.u.U(composer, rowLocals, setLocals);
                    if (composer.O_3 || !z2.h_2.a(composer.P(), Integer.valueOf(rowHash))) {
                        D.m_2.o(rowHash, composer, rowHash, setHash);
                    }
                    D.m_2.p(0, rowContent, new D.J0_2(composer), composer, 2058660585);
                    // The title gets q.M_2.a(modifierCompanion, 1.0f); the switch follows it in
                    // the same row.
                    P.o_2 titleModifier = q.M_2.a(modifierCompanion, 1.0f);
                    s1_2.b("HTTP-прокси для VPN", titleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131068);
                    D.g0_2 proxyEnabledState = (D.g0_2) state;
                    boolean booleanValue = ((Boolean) proxyEnabledState.getValue()).booleanValue();
                    boolean proxySupported = enabled;
                    // The switch shows on only when the proxy is supported and the stored value is
                    // true; with enabled false and a stored true it shows off, while the stored
                    // value itself is left unchanged.
                    boolean checked = proxySupported && booleanValue;
                    P.o_2 switchModifier = q0.j_2.a(modifierCompanion, false, app.settings.E_2.j);
                    composer.Z(-86185058);
                    // The toggle lambda is built once: only when P() returns the D.l_2.a marker is
                    // a new k1.n_2 over proxyEnabledState created and stored with l0, and later
                    // passes reuse it.
                    Object rememberedToggle = composer.P();
                    D.b0_2 emptyMarker = D.l_2.a;
                    if (rememberedToggle == emptyMarker) {
                        rememberedToggle = new k1.n_2(proxyEnabledState, 8);
                        composer.l0(rememberedToggle);
                    }
                    Function1 onCheckedChange = (Function1) rememberedToggle;
                    composer.t(false);
                    // proxySupported also fills the fifth slot, so the switch receives the same
                    // flag that gates checked.
                    X0_2.a(checked, onCheckedChange, switchModifier, null, proxySupported, null, null, composer, 24624);
                    // D.m_2.s with (false, true, false, false) follows the header row's content;
                    // the same call ends each DNS row and the column.
                    D.m_2.s(composer, false, true, false, false);
                    // The hint is chosen by proxySupported: the first string when true, the
                    // Android 10 notice when false.
                    s1_2.b(proxySupported ? "Для приложений, которые учитывают прокси Android. Применится при следующем подключении Xray." : "HTTP-прокси для VPN доступен с Android 10.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                    s1_2.b("DNS внутри Boost", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    composer.Z(-1996602858);
                    // Pair each DNS server address with its provider name
                    Iterable dnsServers = l1.a0_2.a;
                    // Pre-sized with l2.m_2.n0 of the server list; exactly one pair is added per
                    // address, in list order.
                    ArrayList labeledServers = new ArrayList(l2.m_2.n0(dnsServers));
                    for (String ip : (Iterable<String>) dnsServers) {
                        List serverList = l1.a0_2.a;
                        z2.h_2.e(ip, "ip");
                        switch (ip) {
                            case "1.0.0.1":
                            case "1.1.1.1":
                                labeledServers.add(new k2.e_2(ip, "Cloudflare"));
                                break;
                            case "77.88.8.1":
                                labeledServers.add(new k2.e_2(ip, "Яндекс"));
                                break;
                            case "77.88.8.8":
                                labeledServers.add(new k2.e_2(ip, "Яндекс"));
                                break;
                            case "8.8.4.4":
                                labeledServers.add(new k2.e_2(ip, "Google"));
                                break;
                            case "8.8.8.8":
                                labeledServers.add(new k2.e_2(ip, "Google"));
                                break;
                            default:
                                labeledServers.add(new k2.e_2(ip, "Quad9"));
                                break;
                        }
                    }
                    // One selectable radio row per DNS server
                    for (k2.e_2 server : (ArrayList<k2.e_2>) labeledServers) {
                        String ip = (String) server.i;
                        String provider = (String) server.j;
                        FillElement rowFill = androidx.compose.foundation.layout.c_2.a;
                        D.e1_2 selectedDns = (D.g0_2) data;
                        boolean selected = z2.h_2.a((String) selectedDns.getValue(), ip);
                        q0.f_2 radioRole = new q0.f_2(3);
                        composer.Z(-1996596387);
                        // Unlike the toggle, the select lambda is also rebuilt when composer.g(ip)
                        // reports a change, so a row never keeps a lambda built for a different
                        // ip.
                        boolean ipChanged = composer.g(ip);
                        Object rememberedSelect = composer.P();
                        if (ipChanged || rememberedSelect == emptyMarker) {
                            rememberedSelect = new S.c_2(ip, 14, selectedDns);
                            composer.l0(rememberedSelect);
                        }
                        Function0 onSelect = (Function0) rememberedSelect;
                        composer.t(false);
                        // The whole row is the click target: P.a_2.b wraps rowFill with an h1
                        // built from selected, true, radioRole and onSelect.
                        P.o_2 itemModifier = P.a_2.b(rowFill, new h1(selected, true, radioRole, onSelect, 1));
                        q.d_2 itemArrangement = q.i_2.a;
                        q.f_2 itemSpacing = new q.f_2(spacing);
                        composer.Z(693286680);
                        i0.H_2 itemPolicy = q.L_2.a(itemSpacing, verticalAlignment, composer);
                        composer.Z(-1323940314);
                        int itemHash = composer.P;
                        D.s0_2 itemLocals = composer.p();
                        nodeCompanion.getClass();
                        k0.n_2 itemNodeConstructor = k0.i_2.b;
                        L.b_2 itemContent = i0.U_2.h(itemModifier);
                        if (!hasApplier) {
                            D.u.G();
                            throw null;
                        }
                        composer.c0();
                        if (composer.O_3) {
                            composer.o(itemNodeConstructor);
                        } else {
                            composer.o0();
                        }
                        D.u.U(composer, itemPolicy, k0.i_2.e);
                        D.u.U(composer, itemLocals, k0.i_2.d);
                        k0.h_2 setItemHash = k0.i_2.f;
                        if (composer.O_3 || !z2.h_2.a(composer.P(), Integer.valueOf(itemHash))) {
                            D.m_2.o(itemHash, composer, itemHash, setItemHash);
                        }
                        D.m_2.p(0, itemContent, new D.J0_2(composer), composer, 2058660585);
                        // The radio compares selectedDns with ip again rather than reusing
                        // selected; both read the same value.
                        G0.a(z2.h_2.a((String) selectedDns.getValue(), ip), null, false, null, null, composer, 48);
                        String label = provider + " · " + ip;
                        s1_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                        D.m_2.s(composer, false, true, false, false);
                    }
                    // Matches the Z(-1996602858) issued before the labelling loop.
                    composer.t(false);
                    s1_2.b("На мобильных сетях с белым списком надёжнее Яндекс DNS.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                    // extra holds the text field's D.g0_2 state; its value is displayed, and the
                    // change handler is a k1.n_2 built with 9, created once in the same way as the
                    // toggle.
                    D.g0_2 fieldState = (D.g0_2) extra;
                    String fieldValue = (String) fieldState.getValue();
                    // The inverse of flag is passed to the text field, so flag true passes false
                    // there.
                    boolean flagOff = !flag;
                    composer.Z(-1996582880);
                    Object rememberedChange = composer.P();
                    if (rememberedChange == emptyMarker) {
                        rememberedChange = new k1.n_2(fieldState, 9);
                        composer.l0(rememberedChange);
                    }
                    Function1 onValueChange = (Function1) rememberedChange;
                    composer.t(false);
                    // Apart from fieldValue, onValueChange and flagOff, the arguments here, such
                    // as p1.h_2.d and the true near the end, are fixed.
                    s0_2.a(fieldValue, onValueChange, null, false, false, null, p1.h_2.d, null, null, null, null, null, null, flagOff, null, null, null, true, 0, 0, null, null, null, composer, 1572912, 12582912, 0, 8249276);
                    D.m_2.s(composer, false, true, false, false);
                }
                return unit;
            }
            // Kind 2 and every unmatched kind land here; state must be an l0.H0_2 and data a
            // P.o_2, or the casts fail.
            default: {
                D.s_2 composer = (D.s_2) arg;
                if ((((Number) changed).intValue() & 11) == 2 && composer.G()) {
                    composer.U();
                } else {
                    // The y.a_2 content is wrapped by L.g_2.b under key -1338858912 and passed to
                    // D.u.a with the value l0.d0_2.p.a derives from state.
                    D.u.a(l0.d0_2.p.a((l0.H0_2) state), L.g_2.b(composer, -1338858912, new y.a_2((P.o_2) data, enabled, (y.I_2) extra, flag)), composer, 56);
                }
                return unit;
            }
        }
    }
}
