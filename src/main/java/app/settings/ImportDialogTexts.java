/*
 * Supplies twelve shared instances, each drawing one fixed line of text through s1_2.b, chosen by
 * variant inside j. Variants 0 and 1 are hints drawn in AppColors.hintText with the flag pair 390
 * and 131066. The rest pass 0L for colour and size with 6 and 131070. Every case first runs the
 * same skip test and draws nothing when it passes. Any variant without its own case, including 11
 * and negative values, falls through to the default text.
 */
package app.settings;

import A.s1_2;

import app.theme.AppColors;

public final class ImportDialogTexts extends z2.i_2 implements y2.e_2 {

    /**
     * Each constant passes arity 2, and the variants run from 0 to 11; variant 11 is served by the
     * default branch, not by a case of its own.
     */
    public static final ImportDialogTexts CONFIG_NAME_HINT = new ImportDialogTexts(2, 0);
    public static final ImportDialogTexts HTTPS_LINK_HINT = new ImportDialogTexts(2, 1);
    public static final ImportDialogTexts PROXY_AND_DNS_TITLE = new ImportDialogTexts(2, 2);
    public static final ImportDialogTexts DNS_DIRECT_TITLE = new ImportDialogTexts(2, 3);
    public static final ImportDialogTexts RENAME_TITLE = new ImportDialogTexts(2, 4);
    public static final ImportDialogTexts CHANGE_LINK_TITLE = new ImportDialogTexts(2, 5);
    public static final ImportDialogTexts NEW_LINK_HTTPS_TITLE = new ImportDialogTexts(2, 6);
    public static final ImportDialogTexts DELETE_CONFIRM = new ImportDialogTexts(2, 7);
    public static final ImportDialogTexts DELETE_ALL_CONFIRM = new ImportDialogTexts(2, 8);
    public static final ImportDialogTexts DELETE_SUBSCRIPTIONS_NOTE = new ImportDialogTexts(2, 9);
    public static final ImportDialogTexts LOGIN_BY_CODE = new ImportDialogTexts(2, 10);
    public static final ImportDialogTexts ONE_TIME_CODE = new ImportDialogTexts(2, 11);

    // Selects which text this instance renders
    public final int variant;

    /**
     * Any int is accepted here; a variant outside 0 to 10 draws the one-time-code text.
     */
    public ImportDialogTexts(int arity, int variant) {
        super(arity);
        this.variant = variant;
    }

    @Override
    public final Object j(Object obj, Object obj2) {
        // Each case repeats the skip test before drawing, so a new variant needs its own copy of
        // that test.
        switch (variant) {
            case 0:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Hint "Name (for a .conf config)", drawn in the hint colour.
                        s1_2.b("Название (для конфига .conf)", null, AppColors.hintText, 0L, null, null, null, 0L,
                                null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                    }
                    return k2.k_2.a;
                }
            case 1:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Link-field hint listing sample link prefixes and a config header, drawn
                        // in the hint colour like the name hint.
                        s1_2.b("https://…  vless://…  vpn://…  [Interface] …", null, AppColors.hintText, 0L, null,
                                null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066);
                    }
                    return k2.k_2.a;
                }
            case 2:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "Proxy and DNS". From here on the cases pass 0L for colour and
                        // size where the hint cases pass AppColors.hintText.
                        s1_2.b("Прокси и DNS", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 3:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "DNS for direct requests".
                        s1_2.b("DNS для прямых запросов", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 4:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "Rename".
                        s1_2.b("Переименовать", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 5:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "Change subscription link".
                        s1_2.b("Изменить ссылку подписки", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 6:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "New HTTPS link".
                        s1_2.b("Новая ссылка HTTPS", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                                0, null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 7:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Question "Remove from the app?"
                        s1_2.b("Удалить из приложения?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 8:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Question "Delete all your own connections?"
                        s1_2.b("Удалить все свои подключения?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                                false, 0, 0, null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 9:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // The note says that subscriptions, links and configs are removed from the
                        // app and free servers come back, while the subscription itself is not
                        // cancelled and can be added again.
                        s1_2.b("Подписки, ссылки и конфиги будут удалены из приложения. Вернутся бесплатные серверы. Саму подписку это не отменяет: её можно добавить снова.",
                                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            case 10:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        // Title "Log in with a code".
                        s1_2.b("Войти по коду", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
            // Variant 11 arrives here, and so does any other number without a case; each draws
            // "One-time code".
            default:
                {
                    D.s_2 composer = (D.s_2) obj;
                    if ((((Number) obj2).intValue() & 0xb) == 2 && composer.G()) {
                        composer.U();
                    } else {
                        s1_2.b("Одноразовый код", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, null, composer, 6, 0, 131070);
                    }
                    return k2.k_2.a;
                }
        }
    }
}
