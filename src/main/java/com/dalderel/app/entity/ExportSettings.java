/*
 * Holds one mutable export configuration whose resolution starts at 720; getConfig() returns the
 * same instance every time, so changes made through it persist.
 */
package com.dalderel.app.entity;

public class ExportSettings {

    public static class Config {

        private int resolution = 720;

        public int getResolution() {
            return resolution;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }
}
