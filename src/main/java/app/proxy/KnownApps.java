/*
 * Static lookup data: a set of category labels and a set of Android application package ids, both
 * built once at class initialization through l2.x_2.Q. The class is abstract and has no instance
 * members, so all of its data sits in these two static fields.
 */
package app.proxy;

import java.util.Set;

public abstract class KnownApps {
    /**
     * Membership goes through Set.contains, so a category label matches only on exact,
     * case-sensitive equality.
     */
    public static final Set<String> appCategories = l2.x_2.Q(new String[]{"bank", "messenger", "", "social", "food", "transport", "other"});
    /**
     * Package ids also match only on exact string equality, so a prefix such as a vendor's root
     * package does not cover its sub-packages. The blank lines only split the literal into groups;
     * they have no effect on the set. Because the value is a Set, a repeated entry in the literal
     * is stored once, so the set can hold fewer members than the array has elements.
     */
    public static final Set<String> russianAppIds = l2.x_2.Q(new String[]{
            "ru.rostel",
            "com.gnivts.selfemployed",
            "ru.gosuslugi.dom",
            "ru.rostel.gosklyuch",
            "ru.russianpost.mobileapp",
            "",
            "ru.oneme.app",
            "com.vkontakte.android",
            "",
            "ru.ok.android",
            "ru.mail.calls",

            "ru.sberbankmobile",
            "com.idamob.tinkoff.android",
            "ru.alfabank.mobile.android",
            "ru.vtb24.mobilebanking.android",
            "ru.gazprombank.android.mobilebank.app",
            "ru.raiffeisen.mobile.new",
            "",
            "ru.sovcombank.halva",
            "ru.ozon.bank",

            "",
            "ru.ozon.app.android",
            "com.wildberries.ru",
            "com.avito.android",
            "ru.beru.android",
            "ru.beru.megamarket",
            "ru.lamoda.lite",
            "ru.dns.shop.android",
            "ru.mvideo.mvideo",
            "ru.citilink.android",
            "ru.goldapple.app",
            "ru.instamart",
            "ru.samokat.android",
            "ru.vkusvill",
            "ru.magnit.client",
            "ru.pyaterochka.app.browser",
            "",
            "com.deliveryclub",

            "ru.yandex.searchplugin",
            "com.yandex.browser",
            "ru.yandex.yandexmaps",
            "ru.yandex.yandexnavi",
            "ru.yandex.taxi",
            "ru.yandex.music",
            "com.yandex.alice",
            "ru.yandex.mail",
            "ru.yandex.disk",
            "ru.kinopoisk",
            "",
            "ru.dublgis.dgismobile",

            "ru.rutube.app",
            "",
            "",
            "ru.more.play",
            "ru.rt.video.app.mobile",
            "ru.premier.app",

            "",

            "",
            "",

            "ru.aeroflot",
            "ru.tutu.tutu_android",
            "ru.citymobil.taxi",
            "ru.mosmetro.app",

            "",
            "ru.beeline.services",
            "",
            "ru.tele2.mytele2",
            "ru.rostelecom.lk",

            "ru.hh.android",
            "ru.youla.android",
            "ru.sberhealth.app",
            "ru.cdek.android"
    });
}
