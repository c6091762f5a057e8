/*
 * Renders one saved connection entry as a card inside a lazy list, looking the entry up by index
 * in the captured list. The card is a padded box holding a spaced column. The column contains a
 * title row with the entry name and its type label, then optional lines for a load failure, a
 * subscription status, remaining traffic and an expiry hint, and last a row of action buttons.
 * Status and traffic strings are derived from the entry's subscription info and the current clock.
 * Edit and delete clicks use callbacks remembered across recompositions: the first is tied to
 * onEdit and the second to removeId.
 */
package app.settings;

import actions.Callback;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import app.proxy.NetworkProbes;
import app.proxy.SubscriptionInfo;
import app.ui.TextComposable;
import app.update.Colors;
import app.update.VpnScreen;
import app.vpn.tunnel.ConnectionBlock;

import callbacks.ModifierFunction;

import draw.BlendModeHelpers;

import font.FontWeight;

import graphics.Color;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import lambdas.ComposableLambda;

import layout.ArrangementDefaults;
import layout.ColumnAlignment;
import layout.GridAlignment;
import layout.HorizontalArrangement;
import layout.RowArrangement;
import layout.SizeModifier;
import layout.SpacedArrangement;

import measure.LayoutNodeFactory;

import model.ConfigEntry;

import node.NodeConstructor;
import node.NodeFactory;
import node.NodeUpdateKeys;
import node.NodeUpdater;

import runtime.AlphaValue;
import runtime.ColumnContentSlot;
import runtime.ComposeHelpers;
import runtime.Composer;
import runtime.ComposerEmpty;
import runtime.ComposerUtils;

import ui.AlignmentDefaults;
import ui.VerticalAlignment;

import units.TextUnits;

/**
 * Function4 of (item scope, index, composer, changed int), the shape that PeerItemsBuilder wraps
 * in a ComposableLambda.
 */
public final class PeerItemRow extends Lambda implements Function4 {
    /**
     * Read by index on every draw. The index must be within 0 to size-1, or get throws.
     */
    public final List peers;
    public final Colors color;
    /**
     * errorColor is used for failure text and expired status, and activeColor for any other
     * status. secondaryColor is used for traffic, the expiry hint and a disabled type label.
     */
    public final long errorColor;
    public final long activeColor;
    public final long secondaryColor;
    /**
     * When true, the type label loses the accent colour and uses secondaryColor. The buttons are
     * drawn the same either way.
     */
    public final boolean disabled;
    public final Function1 onEdit;
    /**
     * Passed into the delete callback when that callback is built. The row itself never reads it.
     */
    public final MutableState removeId;

    public PeerItemRow(List peers, Colors color, long errorColor, long activeColor, long secondaryColor, boolean disabled, ModifierFunction onEdit, MutableState removeId) {
        super(4);
        this.peers = peers;
        this.color = color;
        this.errorColor = errorColor;
        this.activeColor = activeColor;
        this.secondaryColor = secondaryColor;
        this.disabled = disabled;
        this.onEdit = onEdit;
        this.removeId = removeId;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        ConnectionBlock itemScope = (ConnectionBlock) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // If the caller left the scope's bits unset, the composer is asked whether the scope
        // changed: 4 means changed and 2 means same. The index gets 32 or 16 the same way below.
        if ((changed & 14) == 0) {
            changed |= composer.changed(itemScope) ? 4 : 2;
        }
        if ((changed & 112) == 0) {
            changed |= composer.changedInt(index) ? 32 : 16;
        }
        // The whole card is skipped only when the masked bits equal 146 and the composer allows
        // skipping. Otherwise the card is emitted again.
        if ((changed & 731) == 146 && composer.skipping()) {
            composer.skipToGroupEnd();
        } else {
            // Looked up afresh on each draw, so the card shows what the list holds at that index
            // now.
            ConfigEntry entry = (ConfigEntry) this.peers.get(index);
            composer.startReplaceableGroup(-1050583276);
            Modifier.Companion emptyModifier = Modifier.Companion;
            FillElement fillWidth = androidx.compose.foundation.layout.c_2.a;
            // The base element held in fillWidth is reused later as the start of the action row's
            // modifier.
            Modifier cardModifier = BlendModeHelpers.dstIn(fillWidth, this.color, false);
            Modifier paddedModifier = androidx.compose.foundation.layout.b_2.f(cardModifier, 4);
            composer.startReplaceableGroup(733328855);
            MeasurePolicy boxPolicy = ColumnAlignment.measurePolicy(AlignmentDefaults.boxAlignment, false, composer);
            composer.startReplaceableGroup(-1323940314);
            int boxKeyHash = composer.currentGroupHash;
            CompositionLocalMap boxLocals = composer.slotTable();
            NodeFactory.COMPANION.getClass();
            NodeConstructor nodeConstructor = NodeUpdateKeys.CONSTRUCTOR;
            ComposableLambda boxContent = LayoutNodeFactory.modifierContent(paddedModifier);
            // Checked once and reused for all four layout nodes. When it is false, the method ends
            // by throwing before any node is emitted.
            boolean validApplier = composer.applier instanceof Applier;
            if (!validApplier) {
                ComposeHelpers.throwInvalidApplier();
                throw null;
            }
            composer.prepareNode();
            // On first composition a new node is created with the shared constructor. On later
            // passes the existing node at this slot is reused, so the node order here must stay
            // stable across recompositions.
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            NodeUpdater setMeasurePolicy = NodeUpdateKeys.SET_MEASURE_POLICY;
            ComposeHelpers.setNodeValue(composer, boxPolicy, setMeasurePolicy);
            NodeUpdater setLocalMap = NodeUpdateKeys.SET_LOCAL_MAP;
            ComposeHelpers.setNodeValue(composer, boxLocals, setLocalMap);
            NodeUpdater setKeyHash = NodeUpdateKeys.SET_KEY_HASH;
            // The key hash is written to the node only when inserting or when the remembered value
            // differs from the current group hash, which avoids a node update on every pass.
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(boxKeyHash))) {
                ComposerUtils.reconcile(boxKeyHash, composer, boxKeyHash, setKeyHash);
            }
            // Opens the box's content. The matching close is the last of the three endGroupScope
            // calls near the end, so nodes opened here must be closed in reverse order.
            ComposerUtils.updateLayout(0, boxContent, new ColumnContentSlot(composer), composer, 2058660585);
            HorizontalArrangement startArrangement = ArrangementDefaults.start;
            // Children of the column are separated by 4. The same node steps as the box follow.
            SpacedArrangement columnSpacing = new SpacedArrangement(4);
            composer.startReplaceableGroup(-483455358);
            MeasurePolicy columnPolicy = GridAlignment.measurePolicy(columnSpacing, AlignmentDefaults.columnAlignment, composer);
            composer.startReplaceableGroup(-1323940314);
            int columnKeyHash = composer.currentGroupHash;
            CompositionLocalMap columnLocals = composer.slotTable();
            ComposableLambda columnContent = LayoutNodeFactory.modifierContent(emptyModifier);
            if (!validApplier) {
                ComposeHelpers.throwInvalidApplier();
                throw null;
            }
            composer.prepareNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeHelpers.setNodeValue(composer, columnPolicy, setMeasurePolicy);
            ComposeHelpers.setNodeValue(composer, columnLocals, setLocalMap);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(columnKeyHash))) {
                ComposerUtils.reconcile(columnKeyHash, composer, columnKeyHash, setKeyHash);
            }
            ComposerUtils.updateLayout(0, columnContent, new ColumnContentSlot(composer), composer, 2058660585);
            VerticalAlignment rowAlignment = AlignmentDefaults.rowAlignment;
            composer.startReplaceableGroup(693286680);
            // The title row uses the start arrangement and the default row alignment. It is closed
            // by the endGroupScope right after the type label.
            MeasurePolicy titleRowPolicy = RowArrangement.measurePolicy(startArrangement, rowAlignment, composer);
            composer.startReplaceableGroup(-1323940314);
            int titleRowKeyHash = composer.currentGroupHash;
            CompositionLocalMap titleRowLocals = composer.slotTable();
            ComposableLambda titleRowContent = LayoutNodeFactory.modifierContent(emptyModifier);
            if (!validApplier) {
                ComposeHelpers.throwInvalidApplier();
                throw null;
            }
            composer.prepareNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeHelpers.setNodeValue(composer, titleRowPolicy, setMeasurePolicy);
            ComposeHelpers.setNodeValue(composer, titleRowLocals, setLocalMap);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(titleRowKeyHash))) {
                ComposerUtils.reconcile(titleRowKeyHash, composer, titleRowKeyHash, setKeyHash);
            }
            ComposerUtils.updateLayout(0, titleRowContent, new ColumnContentSlot(composer), composer, 2058660585);
            String name = entry.name;
            long titleSize = TextUnits.sp(15);
            FontWeight fontWeight = FontWeight.EMPHASIS;
            // The name is the only weighted child of this row (weight 1.0f). It is drawn at 15 sp
            // in FontWeight.EMPHASIS and coloured with color.text.
            TextComposable.Text(name, SizeModifier.weight(emptyModifier, 1.0f), this.color.text, titleSize, null, fontWeight, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 199680, 3120, 120784);
            String type = entry.type;
            // Type "sub" maps to "Подписка" (Subscription) and "awg" to its own label. Anything
            // else, including null, maps to "Ссылка" (Link).
            String typeLabel = Intrinsics.areEqual(type, "sub") ? "Подписка" : Intrinsics.areEqual(type, "awg") ? "AmneziaWG" : "Ссылка";
            // The accent is boxed in a Color so that disabled can clear it to null. The colour
            // chosen below is accent.value when present, else secondaryColor.
            Color accent = new Color(this.color.accent);
            if (this.disabled) {
                accent = null;
            }
            TextComposable.Text(typeLabel, null, accent != null ? accent.value : this.secondaryColor, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            ComposerUtils.endGroupScope(composer, false, true, false, false);
            // Each optional line sits in its own replaceable group, so showing or hiding it does
            // not shift the slots of the lines that follow.
            composer.startReplaceableGroup(163730855);
            if (entry.failed) {
                // A failed subscription gets a message to check the network or delete it. Any
                // other failed type gets "Не удалось прочитать" (could not read).
                String failureText = Intrinsics.areEqual(type, "sub") ? "Не удалось загрузить: проверьте сеть или удалите подписку" : "Не удалось прочитать";
                long failureSize = TextUnits.sp(12);
                TextComposable.Text(failureText, null, this.errorColor, failureSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            }
            composer.endReplaceableGroup(false);
            String trafficText = "";
            SubscriptionInfo info = entry.info;
            // status stays null when there is no info and ends up empty, so no status line is
            // drawn for entries without subscription info.
            String status = null;
            if (info != null) {
                long expireUnix = info.expireUnix;
                // The checks run in order. An expiry time in the past gives "Подписка закончилась"
                // (subscription ended). Otherwise, used traffic at or above a positive total gives
                // "Трафик закончился" (traffic ran out). Otherwise the days-left text is built. An
                // expiry of 0 or less counts as no expiry and passes the first test.
                if (expireUnix <= 0 || expireUnix * 1000 > System.currentTimeMillis()) {
                    long total = info.total;
                    // A total of 0 or less means no cap, so the traffic test passes. For example,
                    // total 100 with upload 60 and download 40 sums to 100 and reports that
                    // traffic ended.
                    if (total <= 0 || info.upload + info.download < total) {
                        Integer daysLeft;
                        if (expireUnix <= 0) {
                            daysLeft = null;
                        } else {
                            // The milliseconds left are divided by 86,400,000 (one day) and
                            // rounded up. For example, 36 hours left is 1.5 days, giving 2.
                            daysLeft = Integer.valueOf((int) Math.ceil((expireUnix * 1000 - System.currentTimeMillis()) / 8.64E7d));
                        }
                        if (daysLeft != null) {
                            int days = daysLeft.intValue();
                            // The clock is read again here, so a count of 0 or less is still shown
                            // as less than a day left.
                            if (days <= 0) {
                                status = "Осталось меньше суток";
                            } else {
                                // Examples: 1 and 21 give "день", 3 and 24 give "дня", and 5, 11
                                // and 112 give "дней", because a last-two-digit value from 11 to
                                // 19 always takes "дней".
                                int lastTwoDigits = Math.abs(days) % 100;
                                int lastDigit = lastTwoDigits % 10;
                                // Russian plural form of "day"
                                status = "Осталось " + days + " " + ((11 > lastTwoDigits || lastTwoDigits >= 20) ? lastDigit == 1 ? "день" : (2 <= lastDigit && lastDigit < 5) ? "дня" : "дней" : "дней");
                            }
                        } else {
                            // A live subscription with no expiry has no status text.
                            status = "";
                        }
                    } else {
                        status = "Трафик закончился";
                    }
                } else {
                    status = "Подписка закончилась";
                }
            }
            if (status == null) {
                status = "";
            }
            // Drawn only for a non-empty status.
            composer.startReplaceableGroup(163742842);
            if (status.length() > 0) {
                // The colour is errorColor when info reports expired and activeColor otherwise.
                // The weight matches the title's.
                TextComposable.Text(status, null, info != null && info.isExpired() ? this.errorColor : this.activeColor, TextUnits.sp(12), null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026);
            }
            composer.endReplaceableGroup(false);
            String traffic = null;
            // With a positive total the text reads "Трафик: remaining из total" (Traffic:
            // remaining of total). Remaining is total minus upload and download, clamped at 0; for
            // example, total 10 with 12 used gives 0 of 10. Both numbers are formatted by
            // NetworkProbes.formatSize.
            if (info != null) {
                long total = info.total;
                if (total > 0) {
                    traffic = "Трафик: " + NetworkProbes.formatSize(Math.max(0L, total - (info.upload + info.download))) + " из " + NetworkProbes.formatSize(total);
                } else {
                    // An uncapped total gives empty text, and so no traffic line.
                    traffic = "";
                }
            }
            if (traffic != null) {
                trafficText = traffic;
            }
            composer.startReplaceableGroup(163750589);
            if (trafficText.length() > 0) {
                long trafficSize = TextUnits.sp(12);
                TextComposable.Text(trafficText, null, this.secondaryColor, trafficSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131058);
            }
            composer.endReplaceableGroup(false);
            composer.startReplaceableGroup(163753991);
            // The hint follows info.isExpired() alone, not the status computed above.
            if (info != null && info.isExpired()) {
                long hintSize = TextUnits.sp(12);
                TextComposable.Text("Продлите подписку в боте или удалите её отсюда.", null, this.secondaryColor, hintSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3078, 0, 131058);
            }
            composer.endReplaceableGroup(false);
            Modifier actionsModifier = androidx.compose.foundation.layout.b_2.i(fillWidth, 0.0f, 6, 0.0f, 0.0f, 13);
            // Action row children are spaced by 8 and aligned with
            // AlignmentDefaults.actionRowAlignment.
            SpacedArrangement actionsSpacing = new SpacedArrangement(8);
            composer.startReplaceableGroup(693286680);
            MeasurePolicy actionsPolicy = RowArrangement.measurePolicy(actionsSpacing, AlignmentDefaults.actionRowAlignment, composer);
            composer.startReplaceableGroup(-1323940314);
            int actionsKeyHash = composer.currentGroupHash;
            CompositionLocalMap actionsLocals = composer.slotTable();
            ComposableLambda actionsContent = LayoutNodeFactory.modifierContent(actionsModifier);
            if (!validApplier) {
                ComposeHelpers.throwInvalidApplier();
                throw null;
            }
            composer.prepareNode();
            if (composer.inserting) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            ComposeHelpers.setNodeValue(composer, actionsPolicy, setMeasurePolicy);
            ComposeHelpers.setNodeValue(composer, actionsLocals, setLocalMap);
            if (composer.inserting || !Intrinsics.areEqual(composer.rememberedValue(), Integer.valueOf(actionsKeyHash))) {
                ComposerUtils.reconcile(actionsKeyHash, composer, actionsKeyHash, setKeyHash);
            }
            ComposerUtils.updateLayout(0, actionsContent, new ColumnContentSlot(composer), composer, 2058660585);
            composer.startReplaceableGroup(-1001710003);
            // Only entries of type "sub" get the edit button "Изменить ссылку" (change link). It
            // and the delete button both use weight 1 and VpnScreen.halfAlpha.
            if (Intrinsics.areEqual(type, "sub")) {
                AlphaValue editAlpha = VpnScreen.halfAlpha;
                Modifier editModifier = SizeModifier.weight(emptyModifier, 1.0f);
                composer.startReplaceableGroup(-1001706748);
                Function1 onEdit = this.onEdit;
                // The click lambda is rebuilt only when onEdit or the entry changes, or on first
                // composition. Otherwise the button keeps the same callback across recompositions.
                boolean editInputsChanged = composer.changed(onEdit) | composer.changed(entry);
                Object editCallback = composer.rememberedValue();
                if (editInputsChanged || editCallback == ComposerEmpty.VALUE) {
                    editCallback = new Callback(onEdit, 15, entry);
                    composer.updateRememberedValue(editCallback);
                }
                Function0 onEditClick = (Function0) editCallback;
                composer.endReplaceableGroup(false);
                VpnScreen.actionRow("Изменить ссылку", this.color, false, editAlpha, editModifier, false, null, null, null, null, null, onEditClick, composer, 454, 0, 2016);
            }
            composer.endReplaceableGroup(false);
            AlphaValue deleteAlpha = VpnScreen.halfAlpha;
            Modifier deleteModifier = SizeModifier.weight(emptyModifier, 1.0f);
            composer.startReplaceableGroup(-1001702873);
            // The delete lambda is rebuilt only when the entry changes. removeId is taken from
            // the field at that moment.
            boolean entryChanged = composer.changed(entry);
            Object deleteCallback = composer.rememberedValue();
            if (entryChanged || deleteCallback == ComposerEmpty.VALUE) {
                deleteCallback = new Callback(entry, 16, this.removeId);
                composer.updateRememberedValue(deleteCallback);
            }
            Function0 onDeleteClick = (Function0) deleteCallback;
            composer.endReplaceableGroup(false);
            // The delete button "Удалить" is drawn for every entry type.
            VpnScreen.actionRow("Удалить", this.color, false, deleteAlpha, deleteModifier, false, null, null, null, null, null, onDeleteClick, composer, 454, 0, 2016);
            // These three calls close, in order, the actions row, the column and the box. The
            // final endReplaceableGroup closes the item group opened after the entry lookup.
            ComposerUtils.endGroupScope(composer, false, true, false, false);
            ComposerUtils.endGroupScope(composer, false, true, false, false);
            ComposerUtils.endGroupScope(composer, false, true, false, false);
            composer.endReplaceableGroup(false);
        }
        return Unit.INSTANCE;
    }
}
