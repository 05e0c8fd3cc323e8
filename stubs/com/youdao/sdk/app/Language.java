// Stand-in for the Youdao translate SDK (com.youdao.sdk.app.Language): a language, known by its
// Chinese name.
package com.youdao.sdk.app;

public enum Language {
    CHINESE("中文"),
    ENGLISH("英文");

    final String name;

    Language(String name) {
        this.name = name;
    }
}
