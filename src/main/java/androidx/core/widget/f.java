package androidx.core.widget;

import android.os.LocaleList;

import java.util.Locale;

/** Outlined platform call of AppCcActivity.getLocaleLanguage. */
public final class f {
    /** The first (preferred) locale of the list. */
    public static Locale n(LocaleList list) {
        return list.get(0);
    }
}
