// Stand-in for the Youdao translate SDK (com.youdao.sdk.app.LanguageUtils): finds a Language by its
// Chinese name.
package com.youdao.sdk.app;

public class LanguageUtils {

    /** The language with that name, or null. */
    public static Language getLangByName(String name) {
        for (Language language : Language.values()) {
            if (language.name.equals(name)) {
                return language;
            }
        }
        return null;
    }
}
