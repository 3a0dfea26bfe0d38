/*
 * Holds the sticker and general config names as mutable static strings.
 */
package config;

public class ConfigNames {
    public static String stickerConfigName = "stickerconfig";
    public static String configName = "config";
}
