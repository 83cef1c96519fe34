package androidx.core.widget;

import android.os.LocaleList;

import java.util.Locale;

/** Outlined platform call of AppCcActivity.getLocaleLanguage. */
public final class LocaleLists {
    /** The first (preferred) locale of the list. */
    public static Locale first(LocaleList list) {
        return list.get(0);
    }
}
