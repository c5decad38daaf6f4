/*
 * Immutable holder of one SimpleCompressOption; the Builder starts from defaults, and the caller
 * may replace them as a whole.
 */
package com.priberix.compress.image.config.impl;

/** A compression request's settings, made with its Builder. */
public class SimpleCompressConfig {
    private final SimpleCompressOption option;

    private SimpleCompressConfig(SimpleCompressOption option) {
        this.option = option;
    }

    public SimpleCompressOption getOption() {
        return option;
    }

    public static class Builder {
        /**
         * The default is quality 90, the decoder's own pixel format, and no limit on side or size.
         */
        private SimpleCompressOption option = new SimpleCompressOption(90, null, -1, -1);

        public Builder setCompressOption(SimpleCompressOption option) {
            this.option = option;
            return this;
        }

        public SimpleCompressConfig build() {
            return new SimpleCompressConfig(option);
        }
    }
}
