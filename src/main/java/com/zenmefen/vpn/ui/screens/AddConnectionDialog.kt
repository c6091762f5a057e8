/*
 * Shows a modal card that collects a raw connection string and an optional name, then hands both
 * to onConfirm unparsed. The string field is filled by typing, from the clipboard, or from
 * caller-supplied pickers for file, camera QR and image QR. Each picker reports back through a
 * callback that overwrites the field. The caller owns the busy and error state and decides when to
 * close the dialog, since nothing here dismisses it after confirming.
 */
package com.zenmefen.vpn.ui.screens

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zenmefen.vpn.ui.components.GlassButton
import com.zenmefen.vpn.ui.components.glass
import com.zenmefen.vpn.ui.theme.Glass

/**
 * Модалка добавления подключения. Принимает любой источник, тип определяется автоматически:
 *   • 6-значный код из бота,
 *   • адрес подписки или ссылку протокола (vless://, hysteria2://, awg://, vpn:// …),
 *   • содержимое конфига [Interface] или подписку в base64,
 *   • файл или QR (камера или картинка).
 * Необязательное имя передаётся в onConfirm вместе с текстом.
 * Кнопки: Вставить · Файл, Сканировать QR · QR из картинки, Личный кабинет, Отмена · Добавить.
 */
@Composable
fun AddConnectionDialog(
    busy: Boolean,
    error: String?,
    onPickFile: (onFile: (String?) -> Unit) -> Unit,
    onScanQr: (onResult: (String?) -> Unit) -> Unit,
    onPickQrImage: (onResult: (String?) -> Unit) -> Unit,
    onConfirm: (code: String, awgName: String) -> Unit,
    onDismiss: () -> Unit,
    // Открыть личный кабинет.
    onOpenCabinet: () -> Unit = {},
) {
    // Needed both to reach the clipboard service and for coerceToText, which turns URI or intent
    // clip items into text.
    val context = LocalContext.current
    // Kept across recompositions but lost when the dialog leaves composition, so every fresh
    // opening starts with both fields empty.
    var text by remember { mutableStateOf("") }
    var awgName by remember { mutableStateOf("") }

    // Turning off the platform width lets the column's own limits decide the size instead of the
    // system dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // Modifier order matters: the outer 16dp acts as a margin, then the width is capped and
        // filled, so a 400dp window gives a 368dp card and wide screens stop at 520dp. Glass is
        // drawn before verticalScroll so the background stays put while content scrolls. The inner
        // 20dp padding scrolls with the content. Both gradient stops use the same colour, so the
        // fill is flat.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(16.dp)
                .widthIn(max = 520.dp)
                .fillMaxWidth()
                .glass(RoundedCornerShape(24.dp), Brush.linearGradient(listOf(Color(0xFF101722), Color(0xFF101722))), Glass.border)
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
        ) {
            Text("Добавить подключение", color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Medium)
            Text(
                "Вставьте что угодно: 6-значный код из бота, адрес подписки https://…, ссылки vless:// hysteria2:// и др., " +
                    "awg:// и vpn://, конфиг [Interface] (AmneziaWG/WireGuard) или подписку в base64. Тип определится сам. " +
                    "Можно сканировать QR или выбрать файл (до 1 МБ).",
                color = Glass.textDim,
                fontSize = 12.sp,
            )

            // Необязательное имя подключения.
            OutlinedTextField(
                value = awgName,
                onValueChange = { awgName = it },
                placeholder = { Text("Имя (необязательно)", color = Glass.textMuted, fontSize = 13.sp) },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                colors = fieldColors(),
            )

            // Поле вставки — вручную или подстановкой из сканера/файла.
            OutlinedTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = { Text("Код, люб. ключ или адрес подписки…", color = Glass.textMuted, fontSize = 13.sp) },
                modifier = Modifier.fillMaxWidth().heightIn(min = 110.dp, max = 220.dp),
                colors = fieldColors(),
            )

            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                // Replaces the whole field rather than appending, and an empty clipboard clears it
                // to "".
                GlassButton("Вставить", {
                    // Any exception from the cast or the clipboard read is swallowed, leaving the
                    // field as it was.
                    runCatching {
                        val cb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Only the first clip item is read.
                        text = cb.primaryClip?.getItemAt(0)?.coerceToText(context)?.toString() ?: ""
                    }
                }, Modifier.weight(1f))
                // A null result, such as a cancelled pick, keeps the current text; any non-null
                // string replaces it entirely.
                GlassButton("Файл", { onPickFile { uri -> if (uri != null) text = uri } }, Modifier.weight(1f))
            }
            // Both QR sources follow the same rule as the file picker: a null result is ignored,
            // while a value overwrites the field.
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                GlassButton("Сканировать QR", { onScanQr { v -> if (v != null) text = v } }, Modifier.weight(1f))
                GlassButton("QR из картинки", { onPickQrImage { v -> if (v != null) text = v } }, Modifier.weight(1f))
            }

            // Does not depend on the entered text and does nothing unless the caller passes a
            // handler.
            GlassButton("Личный кабинет", onOpenCabinet, Modifier.fillMaxWidth())

            // The message comes from the caller and stays visible until the caller clears it,
            // because editing the fields does not reset it.
            if (error != null) Text(error, color = Glass.red, fontSize = 12.sp)

            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                GlassButton("Отмена", onDismiss, Modifier.weight(1f))
                // Enabled only when idle and the text has a non-whitespace character. The text is
                // still passed untrimmed, and the name may be an empty string.
                GlassButton(if (busy) "Добавление…" else "Добавить",
                    { onConfirm(text, awgName) }, Modifier.weight(1f), enabled = !busy && text.isNotBlank())
            }
        }
    }
}

/**
 * One colour set shared by both fields, so they always look alike; the border is brighter when
 * focused than when idle.
 */
@Composable
private fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = Color.White, unfocusedTextColor = Color.White,
    cursorColor = Color.White,
    focusedBorderColor = Color(0x99FFFFFF), unfocusedBorderColor = Color(0x44FFFFFF),
)
