package com.huawei.hms.videokit.player;

/**
 * Stand-in for the HMS Video Kit's factory options.
 */
public class WisePlayerFactoryOptionsExt {
    /**
     * Stored only: Video Kit initialises with it, but this stub never reads it.
     */
    private final String serveCountry;

    WisePlayerFactoryOptionsExt(String serveCountry) {
        this.serveCountry = serveCountry;
    }

    public static class Builder {
        private String serveCountry;

        public Builder setServeCountry(String serveCountry) {
            this.serveCountry = serveCountry;
            return this;
        }

        public WisePlayerFactoryOptionsExt build() {
            return new WisePlayerFactoryOptionsExt(serveCountry);
        }
    }
}
