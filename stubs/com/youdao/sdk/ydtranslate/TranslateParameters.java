// Stand-in for the Youdao translate SDK (com.youdao.sdk.ydtranslate.TranslateParameters): the
// settings of a translation (source app, from and to languages), made by its Builder. Nothing
// here translates: the app builds one and drops it.
package com.youdao.sdk.ydtranslate;

import com.youdao.sdk.app.Language;

public class TranslateParameters {

    private final String source;
    private final Language from;
    private final Language to;

    private TranslateParameters(Builder builder) {
        source = builder.source;
        from = builder.from;
        to = builder.to;
    }

    public static class Builder {
        private String source;
        private Language from;
        private Language to;

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder from(Language from) {
            this.from = from;
            return this;
        }

        public Builder to(Language to) {
            this.to = to;
            return this;
        }

        public TranslateParameters build() {
            return new TranslateParameters(this);
        }
    }
}
