/*
 * Draws the add-connection card as one column: a heading, an instruction text, a name field, a
 * link field, two rows of action labels, a personal-account label, an optional status line and a
 * cancel/confirm row. nameText and inputText are the state that the fields, the paste, file, scan
 * and image handlers and the confirm action share. Each layout node goes through the same fixed
 * sequence: open the keyed groups, build the measure policy, read the hash and locals, create or
 * reuse the node, apply the setters, run the content, then close the groups. Field setters and
 * click actions are kept in composer slots, so later passes reuse them instead of building them
 * again.
 */
package app.settings;

import A.Y0_2;
import A.s1_2;

import D.J0_2;
import D.e1_2;
import D.g0_2;
import D.s0_2;

import app.main.PickerLauncherLambda;
import app.main.StateUpdateLambda;
import app.callbacks.StringCallback;
import app.main.CancelCallback;
import app.theme.AppColors;
import app.util.AppUtils;

import android.content.Context;

import androidx.compose.foundation.layout.FillElement;

import java.util.List;

public final class ImportConfigScreen extends z2.i_2 implements y2.e_2 {

    /**
     * The paste label's S.c_2 handler receives this, together with inputState.
     */
    public final Context context;

    /**
     * When it is null, no status line is drawn, although the group around that spot still opens
     * and closes.
     */
    public final String statusMessage;

    public final g0_2 nameText;

    public final g0_2 inputText;

    public final y2.a_2 onCancel;

    public final y2.a_2 onPersonalAccount;

    public final y2.c_2 onPickFile;

    public final y2.c_2 onScanQr;

    public final y2.c_2 onPickQrImage;

    /**
     * j casts this to PickerLauncherLambda and wraps it with both states in a D.q_2 for the
     * confirm label.
     */
    public final y2.e_2 onConfirm;

    /**
     * While it is true, the confirm label shows the in-progress text and is disabled, whatever the
     * link holds.
     */
    public final boolean isAdding;

    public ImportConfigScreen(y2.a_2 onPersonalAccount, String statusMessage, g0_2 nameText, g0_2 inputText,
            StringCallback onPickFile, Context context, StringCallback onScanQr,
            StringCallback onPickQrImage, CancelCallback onCancel, boolean isAdding,
            PickerLauncherLambda onConfirm) {
        super(2);
        this.onPersonalAccount = onPersonalAccount;
        this.statusMessage = statusMessage;
        this.nameText = nameText;
        this.inputText = inputText;
        this.onPickFile = onPickFile;
        this.context = context;
        this.onScanQr = onScanQr;
        this.onPickQrImage = onPickQrImage;
        this.onCancel = onCancel;
        this.isAdding = isAdding;
        this.onConfirm = onConfirm;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        D.s_2 composer = (D.s_2) obj;
        // Skip recomposition when nothing changed
        if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
            composer.U();
        } else {
            P.l_2 companion = P.l_2.b;
            // The modifier is built from the inside out: b_2.f with 16 wraps the companion, c_2.m
            // with 520 wraps that, and e then adds fillWidth on the outside.
            P.o_2 limitedModifier = androidx.compose.foundation.layout.c_2.m(
                    androidx.compose.foundation.layout.b_2.f(companion, 16), 520);
            FillElement fillWidth = androidx.compose.foundation.layout.c_2.a;
            P.o_2 cardModifier = limitedModifier.e(fillWidth);
            v.d_2 cardShape = v.e_2.a(24);
            V.r_2[] gradientColors = new V.r_2[2];
            long startColor = V.D_2.c(4279244578L);
            gradientColors[0] = new V.r_2(startColor);
            long endColor = V.D_2.c(4279244578L);
            gradientColors[1] = new V.r_2(endColor);
            List colorList = l2.l_2.l0(gradientColors);
            long startOffset = U.c_2.b;
            long endOffset = U.c_2.c;
            // framedSurface applies the shape, the V.x_2 brush and AppColors.backgroundAlpha to
            // cardModifier. j0.e_2.i0 then combines that with j0.e_2.Z(composer), and b_2.f with
            // 20 wraps the result that the column uses.
            P.o_2 columnModifier = androidx.compose.foundation.layout.b_2.f(j0.e_2.i0(AppUtils.framedSurface(
                    cardModifier, cardShape, new V.x_2(colorList, null, startOffset, endOffset, 0),
                    AppColors.backgroundAlpha), j0.e_2.Z(composer)), 20);
            q.d_2 topArrangement = q.i_2.a;
            q.f_2 columnSpacing = new q.f_2(12);
            // The Z calls with fixed integer keys, together with the later t and D.m_2.s calls,
            // form a matched sequence around each node. Change them together or the groups no
            // longer line up.
            composer.Z(-483455358);
            i0.H_2 columnPolicy = q.q_2.a(columnSpacing, P.b_2.p, composer);
            composer.Z(-1323940314);
            // The hash is read before the node exists so that the same value can be compared with
            // composer.P() when the hash setter is considered.
            int columnHash = composer.P;
            s0_2 columnLocals = composer.p();
            k0.j_2.f.getClass();
            k0.n_2 nodeFactory = k0.i_2.b;
            L.b_2 columnContent = i0.U_2.h(columnModifier);
            // This is computed once for the column and reused by each row. When it is false,
            // D.u.G() runs and null is thrown, so nothing after that point draws.
            boolean validApplier = composer.a_3 instanceof D.d_2;
            if (!validApplier) {
                D.u.G();
                throw null;
            }
            composer.c0();
            // When O_3 is true, a node is created from nodeFactory; otherwise o0 is called
            // instead.
            if (composer.O_3) {
                composer.o(nodeFactory);
            } else {
                composer.o0();
            }
            k0.h_2 setMeasurePolicy = k0.i_2.e;
            // The measure policy and the locals are pushed to the node on every pass through D.u.U
            // with their own setters.
            D.u.U(composer, columnPolicy, setMeasurePolicy);
            k0.h_2 setLocals = k0.i_2.d;
            D.u.U(composer, columnLocals, setLocals);
            k0.h_2 setHash = k0.i_2.f;
            // The hash setter runs only if O_3 is true or z2.h_2.a reports that the stored value
            // differs from columnHash.
            if (composer.O_3 || !z2.h_2.a(composer.P(), columnHash)) {
                D.m_2.o(columnHash, composer, columnHash, setHash);
            }
            // This starts the column content with a J0_2 around the composer. Everything up to the
            // final pair of D.m_2.s calls is emitted inside this column.
            D.m_2.p(0, columnContent, new J0_2(composer), composer, 2058660585);
            // Heading "Add connection", drawn with V.r_2.c at size a.a_2.w(19) with x0.k_2.l.
            s1_2.b("Добавить подключение", null, V.r_2.c, a.a_2.w(19), null, x0.k_2.l, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 200070, 0, 131026);
            // Instruction text listing the kinds of input the link field accepts. It says the type
            // is detected automatically and that a QR code can be scanned or a file of up to 1 MB
            // chosen.
            s1_2.b("Вставьте что угодно: 6-значный код из бота, адрес подписки https://…, ссылки vless:// hysteria2:// и др., awg:// и vpn://, конфиг [Interface] (AmneziaWG/WireGuard) или подписку в base64. Тип определится сам. Можно сканировать QR или выбрать файл (до 1 МБ).",
                    null, AppColors.secondaryText, a.a_2.w(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 3462, 0, 131058);
            // The same nameState object is later captured by the confirm action. Its value is
            // read here only for display in this pass.
            g0_2 nameState = nameText;
            String nameValue = (String) nameState.getValue();
            Y0_2 fieldColors = AppUtils.textFieldColors(composer);
            composer.Z(-416520244);
            // The setter depends only on nameState, so it is created once, when the slot holds
            // the empty marker, and reused on every later pass.
            Object nameSetter = composer.P();
            // D.l_2.a is the empty marker that every remembered slot in this method is compared
            // against.
            D.b0_2 empty = D.l_2.a;
            if (nameSetter == empty) {
                // The variant number 2 here and 3 for the link field choose different
                // StateUpdateLambda behaviour, so keep each number with its state.
                nameSetter = new StateUpdateLambda(nameState, 2);
                composer.l0(nameSetter);
            }
            y2.c_2 onNameValueChange = (y2.c_2) nameSetter;
            composer.t(false);
            // The name field spans fillWidth and shows ImportDialogLambdas.namePlaceholder.
            // Compared with the link call, it has no height bounds and passes true where the link
            // field passes false.
            A.s0_2.a(nameValue, onNameValueChange, fillWidth, false, false, null, null,
                    ImportDialogLambdas.namePlaceholder, null, null, null, null, null, false, null, null, null, true,
                    0, 0, null, null, fieldColors, composer, 12583344, 12582912, 0, 4063096);
            // inputState is shared by the second field, the paste, file, scan and image handlers,
            // and the confirm action and its enabled check.
            g0_2 inputState = this.inputText;
            String inputValue = (String) inputState.getValue();
            composer.Z(-416512212);
            // The link setter follows the same remember pattern as the name setter: it is created
            // only when the slot is empty and then stored with l0.
            Object inputSetter = composer.P();
            if (inputSetter == empty) {
                inputSetter = new StateUpdateLambda(inputState, 3);
                composer.l0(inputSetter);
            }
            y2.c_2 onInputValueChange = (y2.c_2) inputSetter;
            composer.t(false);
            // The link field is fillWidth with c_2.f bounds of 110 and 220, uses linkPlaceholder
            // and fetches its own textFieldColors.
            A.s0_2.a(inputValue, onInputValueChange, androidx.compose.foundation.layout.c_2.f(fillWidth, 110, 220),
                    false, false, null, null, ImportDialogLambdas.linkPlaceholder, null, null, null, null, null, false,
                    null, null, null, false, 0, 0, null, null, AppUtils.textFieldColors(composer), composer, 12583344,
                    0, 0, 4194168);
            // All three label rows use this spacing of 10.
            float rowSpacing = 10;
            q.f_2 pasteRowSpacing = new q.f_2(rowSpacing);
            composer.Z(693286680);
            P.f_2 topAlignment = P.b_2.m;
            i0.H_2 pasteRowPolicy = q.L_2.a(pasteRowSpacing, topAlignment, composer);
            composer.Z(-1323940314);
            int pasteRowHash = composer.P;
            s0_2 pasteRowLocals = composer.p();
            L.b_2 pasteRowContent = i0.U_2.h(companion);
            // This reuses the check made for the column instead of reading composer.a_3 again.
            if (!validApplier) {
                D.u.G();
                throw null;
            }
            composer.c0();
            if (composer.O_3) {
                composer.o(nodeFactory);
            } else {
                composer.o0();
            }
            D.u.U(composer, pasteRowPolicy, setMeasurePolicy);
            D.u.U(composer, pasteRowLocals, setLocals);
            if (composer.O_3 || !z2.h_2.a(composer.P(), pasteRowHash)) {
                D.m_2.o(pasteRowHash, composer, pasteRowHash, setHash);
            }
            // This row calls i on its content and then opens Z(2058660585) as a separate step; the
            // other rows do both in one D.m_2.p call with the same key.
            pasteRowContent.i(new J0_2(composer), composer, 0);
            composer.Z(2058660585);
            // "Paste": a new S.c_2 with context, 12 and inputState is built on every pass, not
            // kept in a slot.
            AppUtils.ClickableLabel("Вставить", new S.c_2(this.context, 12, inputState), q.M_2.a(companion, 1.0F),
                    false, composer, 6, 8);
            composer.Z(-400258822);
            y2.c_2 fileCallback = onPickFile;
            // composer.g reports whether the callback differs from the one stored last time. A new
            // onPickFile instance therefore replaces the StringSigner, and an unchanged one keeps
            // the stored instance.
            boolean fileChanged = composer.g(fileCallback);
            Object fileAction = composer.P();
            if (fileChanged || fileAction == empty) {
                // Variant 0 is paired with onPickFile. The scan and image labels use variants
                // 1 and 2, so keep each number with its callback.
                fileAction = new StringSigner((StringCallback) fileCallback, inputState, 0);
                composer.l0(fileAction);
            }
            y2.a_2 onFileClick = (y2.a_2) fileAction;
            composer.t(false);
            // "File": it takes weight 1 in its row, like every row label here.
            AppUtils.ClickableLabel("Файл", onFileClick, q.M_2.a(companion, 1.0F), false, composer, 6, 8);
            // These four calls close the remember group and then the row's content and node
            // groups, in the order this row opened them.
            composer.t(false);
            composer.t(true);
            composer.t(false);
            composer.t(false);
            q.f_2 qrRowSpacing = new q.f_2(rowSpacing);
            composer.Z(693286680);
            i0.H_2 qrRowPolicy = q.L_2.a(qrRowSpacing, topAlignment, composer);
            composer.Z(-1323940314);
            int qrRowHash = composer.P;
            s0_2 qrRowLocals = composer.p();
            L.b_2 qrRowContent = i0.U_2.h(companion);
            if (!validApplier) {
                D.u.G();
                throw null;
            }
            composer.c0();
            if (composer.O_3) {
                composer.o(nodeFactory);
            } else {
                composer.o0();
            }
            D.u.U(composer, qrRowPolicy, setMeasurePolicy);
            D.u.U(composer, qrRowLocals, setLocals);
            if (composer.O_3 || !z2.h_2.a(composer.P(), qrRowHash)) {
                D.m_2.o(qrRowHash, composer, qrRowHash, setHash);
            }
            D.m_2.p(0, qrRowContent, new J0_2(composer), composer, 2058660585);
            composer.Z(-400252872);
            y2.c_2 scanCallback = this.onScanQr;
            // The scan action is rebuilt only when onScanQr changes or its slot is still empty.
            boolean scanChanged = composer.g(scanCallback);
            Object scanAction = composer.P();
            if (scanChanged || scanAction == empty) {
                // Variant 1 is paired with onScanQr.
                scanAction = new StringSigner((StringCallback) scanCallback, inputState, 1);
                composer.l0(scanAction);
            }
            y2.a_2 onScanClick = (y2.a_2) scanAction;
            composer.t(false);
            // "Scan QR", the second of the two row labels, after which the image label follows.
            AppUtils.ClickableLabel("Сканировать QR", onScanClick, q.M_2.a(companion, 1.0F), false, composer, 6, 8);
            composer.Z(-400249699);
            y2.c_2 imageCallback = this.onPickQrImage;
            boolean imageChanged = composer.g(imageCallback);
            Object imageAction = composer.P();
            if (imageChanged || imageAction == empty) {
                // Variant 2 is paired with onPickQrImage.
                imageAction = new StringSigner((StringCallback) imageCallback, inputState, 2);
                composer.l0(imageAction);
            }
            y2.a_2 onImageClick = (y2.a_2) imageAction;
            composer.t(false);
            // "QR from image", the last label in the second row, handled by the variant 2
            // StringSigner.
            AppUtils.ClickableLabel("QR из картинки", onImageClick, q.M_2.a(companion, 1.0F), false, composer, 6, 8);
            // Closes the QR row, so the next label sits directly in the column.
            D.m_2.s(composer, false, true, false, false);
            // "Personal account" spans the full width on its own, below both label rows, and
            // passes 390 where the row labels pass 6.
            AppUtils.ClickableLabel("Личный кабинет", onPersonalAccount, fillWidth, false, composer, 390, 8);
            composer.Z(-416475774);
            String status = statusMessage;
            e1_2 linkValueState;
            // The status line, when there is one, sits between the label rows and the button row,
            // drawn in AppColors.statusText at size 12.
            if (status != null) {
                long statusColor = AppColors.statusText;
                long statusSize = a.a_2.w(12);
                // Both branches bind inputState, so confirm and its enabled check always read the
                // second field, never nameState.
                linkValueState = inputState;
                s1_2.b(status, null, statusColor, statusSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3456, 0, 131058);
            } else {
                linkValueState = inputState;
            }
            composer.t(false);
            q.f_2 buttonRowSpacing = new q.f_2(rowSpacing);
            composer.Z(693286680);
            i0.H_2 buttonRowPolicy = q.L_2.a(buttonRowSpacing, topAlignment, composer);
            composer.Z(-1323940314);
            int buttonRowHash = composer.P;
            s0_2 buttonRowLocals = composer.p();
            L.b_2 buttonRowContent = i0.U_2.h(companion);
            if (!validApplier) {
                D.u.G();
                throw null;
            }
            composer.c0();
            if (composer.O_3) {
                composer.o(nodeFactory);
            } else {
                composer.o0();
            }
            D.u.U(composer, buttonRowPolicy, setMeasurePolicy);
            D.u.U(composer, buttonRowLocals, setLocals);
            if (composer.O_3 || !z2.h_2.a(composer.P(), buttonRowHash)) {
                D.m_2.o(buttonRowHash, composer, buttonRowHash, setHash);
            }
            D.m_2.p(0, buttonRowContent, new J0_2(composer), composer, 2058660585);
            P.o_2 cancelModifier = q.M_2.a(companion, 1.0F);
            AppUtils.ClickableLabel("Отмена", onCancel, cancelModifier, false, composer, 6, 8);
            boolean adding = this.isAdding;
            // "Adding…" while isAdding is true, otherwise "Add".
            String confirmLabel = adding ? "Добавление…" : "Добавить";
            composer.Z(-400234939);
            y2.e_2 confirm = this.onConfirm;
            boolean confirmChanged = composer.g(confirm);
            Object confirmAction = composer.P();
            if (confirmChanged || confirmAction == empty) {
                // The stored action keeps the states it captured; only a change of onConfirm or an
                // empty slot builds a new D.q_2, variant 4.
                confirmAction = new D.q_2((PickerLauncherLambda) confirm, linkValueState, nameState, 4);
                composer.l0(confirmAction);
            }
            y2.a_2 onConfirmClick = (y2.a_2) confirmAction;
            composer.t(false);
            // Enabled only while not adding and the link field is not blank
            AppUtils.ClickableLabel(confirmLabel, onConfirmClick, q.M_2.a(companion, 1.0F),
                    !adding && !H2.r_2.t0((String) linkValueState.getValue()), composer, 0, 0);
            // The first of these two closes ends the button row and the second ends the outer
            // column.
            D.m_2.s(composer, false, true, false, false);
            D.m_2.s(composer, false, true, false, false);
        }
        return k2.k_2.a;
    }
}
