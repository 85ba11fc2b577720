package app.image.loader.core;

/**
 * How loaded images are cached: in memory and/or on disk.
 */
public class DisplayOptions {
    private final boolean cacheInMemory;
    private final boolean cacheOnDisk;

    private DisplayOptions(Builder builder) {
        this.cacheInMemory = builder.cacheInMemory;
        this.cacheOnDisk = builder.cacheOnDisk;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;

        public Builder cacheInMemory(boolean cache) {
            this.cacheInMemory = cache;
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            this.cacheOnDisk = cache;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
