/*
 * Holds values shared across the app: server hosts, status and flag strings, country and currency
 * codes, partner ids, social app package names, drawable tables indexed by user level, and
 * analytics action labels. Most are public static final fields read directly by other classes. The
 * four that are not final (TEST, the two drawable arrays and HISTORY_ITEM_REJECTED_STATUS) can be
 * reassigned by any caller at runtime, and the arrays' elements can be overwritten.
 */
package com.dalratro.app.util;

import com.dalratro.app.R;

public class Constants {

    public final static String TEXT_COPY_BTN = "#TextCopyButton:";
    public final static String REVIEW_COPY_BTN = "#ReviewCopyButton#";

    public static final String FRIEND_PROMO_PREF_KEY = "friend_promo";
    private static final String API_HOST_TEST = "https://api.testing.example";
    private static final String API_HOST_PRODUCTION = "https://api.production.example";

    /**
     * Picks the production host. As a static final String set from a constant, it is a
     * compile-time constant that Java copies into each class that reads it, so switching hosts
     * means editing this line and recompiling those readers.
     */
    public static final String API_HOST = API_HOST_PRODUCTION;
    public static final String API_HOST_US = "https://api.us.example";
    public static final String OTHER_TASK_CONFIG_URL = "https://files.example/binary/aconfig.json";

    // for BUILD TYPE
    public static boolean TEST = false;

    /**
     * Status values are plain strings whose text equals the part of the constant name after
     * STATUS_, in the same mixed case; for example, STATUS_PreNew is "PreNew".
     */
    public final static String STATUS_MergeRejected = "MergeRejected";
    public final static String STATUS_RequestedMerge = "RequestedMerge";

    public final static String STATUS_New = "New";
    public final static String STATUS_PreNew = "PreNew";
    public final static String STATUS_Active = "Active";
    public final static String STATUS_Blocked = "Blocked";

    /**
     * The root flag is a lowercase yes or no string, not a boolean.
     */
    public final static String ROOT_YES = "yes";
    public final static String ROOT_NO = "no";

    public final static String NEED_TO_UPDATE = "NeedToUpdate";
    public final static int REQ_CODE_SETTINGS = 1001;

    /**
     * These are two-letter uppercase country codes, the same format as the keys of
     * PhoneEditHelper's mask table, though only RU and UA appear there.
     */
    public static final String COUNTRY_RU = "RU";
    public static final String COUNTRY_KZ = "KZ";
    public static final String COUNTRY_UA = "UA";
    public static final String COUNTRY_BY = "BY";

    /**
     * Drawable ids are indexed by user level: index 0 is the default icon and indices 1 to 8 are
     * levels 1 to 8, so level 3 reads index 3. Any index below 0 or above 8 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] USER_AVATARS_BY_LEVEL = {
            R.drawable.icn_user_def,
            R.drawable.icn_user_level_1,
            R.drawable.icn_user_level_2,
            R.drawable.icn_user_level_3,
            R.drawable.icn_user_level_4,
            R.drawable.icn_user_level5,
            R.drawable.icn_user_level_6,
            R.drawable.icn_user_level_7,
            R.drawable.icn_user_level_8,
    };

    /**
     * This array runs parallel to USER_AVATARS_BY_LEVEL with the same nine slots, so one level
     * index selects both the avatar and the status drawable. Adding a level means extending both
     * arrays together.
     */
    public static int[] USER_STATE_ORDER_BY_LEVEL = {
            R.drawable.profile_status_def,
            R.drawable.profile_status_1,
            R.drawable.profile_status_2,
            R.drawable.profile_status_3,
            R.drawable.profile_status_4,
            R.drawable.profile_status_5,
            R.drawable.profile_status_6,
            R.drawable.profile_status_7,
            R.drawable.profile_status_8,
    };

    /**
     * Unlike the status strings above, this one is not final and can be reassigned at runtime.
     */
    public static String HISTORY_ITEM_REJECTED_STATUS = "Rejected";

    /**
     * Partner ids are distinct small ints. Ten is not assigned, so the ids run 1 to 9 and then 11
     * and 12, and they cannot be used as a dense range or array index without allowing for the
     * gap.
     */
    public static final int PARTNER_FYBER_OFFERWALL = 1;
    public static final int PARTNER_NATIVEX = 2;
    public static final int PARTNER_FYBER_VIDEO = 3;
    public static final int PARTNER_SUPERSONIC_OFFERWALL = 4;
    public static final int PARTNER_SUPERSONIC_VIDEO = 5;
    public static final int PARTNER_AARKI = 6;
    public static final int PARTNER_APPFLY_MOBI = 7;
    public static final int PARTNER_EVLARA_VIDEO = 8;
    public static final int PARTNER_VUNGLE = 9;

    public static final int PARTNER_EVLARA_OFFERWALL = 11;
    public static final int PARTNER_TRIAL = 12;


    /**
     * These are the Android package names of four social apps; their FB, VK, TW and INST suffixes
     * match the suffixes of the analytics labels below.
     */
    public static final String PACKAGE_FB = "com.facebook.katana";
    public static final String PACKAGE_VK = "com.vkontakte.android";
    public static final String PACKAGE_TW = "com.twitter.android";
    public static final String PACKAGE_INST = "com.instagram.android";

    /**
     * Currency symbols are paired by suffix with the three-letter ISO 4217 codes that follow; for
     * example, UNICODE_RUB goes with CURRENCY_RUB.
     */
    public static final String UNICODE_USD = "$";
    public static final String UNICODE_EUR = "€";
    public static final String UNICODE_GBP = "£";
    public static final String UNICODE_RUB = "₽";
    public static final String UNICODE_KZT = "₸";

    public static final String CURRENCY_USD = "USD";
    public static final String CURRENCY_EUR = "EUR";
    public static final String CURRENCY_GBP = "GBP";
    public static final String CURRENCY_RUB = "RUB";
    public static final String CURRENCY_KZT = "KZT";

    //analytics events
    public static final String GA_ACTION_REGISTRATION = "Регистрация Пользователя";
    /**
     * Analytics action labels are Russian-language strings used as literal text, so any change in
     * wording, spacing or case produces a different action name.
     */
    public static final String GA_ACTION_AUTHORIZATION = "Авторизация пользователя";
    public static final String GA_ACTION_USER_ACTIVATION = "Активация пользователя";
    public static final String GA_ACTION_QUERY_CENT = "Запрос монет";
    public static final String GA_ACTION_PROFILE = "Установка профиля";

    public static final String GA_ACTION_ENTER_REFERER = "Партнерство по реферальной ссылке";
    public static final String GA_ACTION_ENTER_PROMO = "Ввод партнерского промокода";
    public static final String GA_ACTION_COPY_REFERER_LINK = "Копирование реферальной ссылки";
    public static final String GA_ACTION_COPY_PROMOCODE = "Копирование партнерского промокода";

    public static final String GA_ACTION_ENTER_EMAIL = "Ввод e-mail";
    public static final String GA_ACTION_ENTER_PHONE = "Ввод номера телефона";
    public static final String GA_ACTION_ENTER_NAME = "Ввод имени";

    public static final String GA_ACTION_LOOK_HISTORY = "Просмотр истории заданий";
    public static final String GA_ACTION_LOOK_FAQ = "Просмотр FAQ партнерки";
    public static final String GA_ACTION_LOOK_SALES = "Просмотр покупок";
    public static final String GA_ACTION_LOOK_STATISTICS = "Просмотр статистики партнерки";
    public static final String GA_ACTION_LOOK_TASKS = "Просмотр задания";
    public static final String GA_ACTION_LOOK_OTHER_TASKS = "Просмотр другого задания";

    public static final String GA_ACTION_UPDATING_TASK_LIST = "Обновление списка зад\u0061ний";
    public static final String GA_ACTION_SEARCH_OFFER = "Поиск приложения";
    public static final String GA_ACTION_INSTALL = "Установка AppCent";
    public static final String GA_ACTION_OPEN_APP = "Открытие приложения";
    public static final String GA_ACTION_OPEN_TASK = "Открытие задания";
    public static final String GA_ACTION_OPEN_ROULETTE = "Открытие экрана Колеса фортуны";
    public static final String GA_ACTION_OPEN_FROM_TRAY = "Открытие из трея";
    public static final String GA_ACTION_PUSH = "Push уведомления разрешены";

    /**
     * This label ends with a colon, unlike the other labels.
     */
    public static final String GA_ACTION_TO_SCREEN = "Экран:";
    public static final String GA_ACTION_TO_SEARCH_OFFER = "Переход к поиску приложений";

    public static final String GA_ACTION_OPEN_SUPPORT_TOPIC = "Отправка заявки в саппорт";
    public static final String GA_ACTION_CLICK_ON_TASK = "Клик по заданию";

    public static final String GA_ACTION_SHARE = "Шаринг";

    /**
     * Each of FB, VK, Inst and TW has three labels, named with the SHARE_, FROM_TO_ and
     * FROM_SCREEN_TO_ prefixes, while SMS has only a SHARE_ label.
     */
    public static final String GA_ACTION_SHARE_FB = "Шаринг FB";
    public static final String GA_ACTION_FROM_TO_FB = "Переход из кабинета в FB";
    public static final String GA_ACTION_FROM_SCREEN_TO_FB = "Переход с экрана i в FB";
    public static final String GA_ACTION_SHARE_VK = "Шаринг VK";
    public static final String GA_ACTION_FROM_TO_VK = "Переход из кабинета в VK";
    public static final String GA_ACTION_FROM_SCREEN_TO_VK = "Переход с экрана i в VK";
    public static final String GA_ACTION_SHARE_SMS = "Шаринг SMS";
    public static final String GA_ACTION_SHARE_INST = "Шаринг Inst";
    public static final String GA_ACTION_FROM_TO_INST = "Переход из кабинета в Inst";
    public static final String GA_ACTION_FROM_SCREEN_TO_INST = "Переход с экрана i в Inst";
    public static final String GA_ACTION_SHARE_TW = "Шаринг TW";
    public static final String GA_ACTION_FROM_TO_TW = "Переход из кабинета в TW";
    public static final String GA_ACTION_FROM_SCREEN_TO_TW = "Переход с экрана i в TW";

}
