package app.image.loader.core;

/**
 * How loaded images are cached: in memory and/or on disk.
 */
public class DisplayOptions {

    private DisplayOptions() {
    }

    public static class Builder {

        public Builder cacheInMemory(boolean cache) {
            return this;
        }

        public Builder cacheOnDisk(boolean cache) {
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions();
        }
    }
}
