/*
 * Holds one app entry as a Serializable bean: name, description, package name, version code,
 * enabled flag, source, path and category. Gson fills the fields when the entry is deserialized,
 * and the getters return whatever deserialization or the setters stored.
 */
package app.textoverlay;

import app.collage.item.ImageItem;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppInfo implements Serializable {

    private String name;
    private String description;
    /**
     * Gson reads and writes this field under the JSON key package, because package is a reserved
     * word in Java and cannot be a field name.
     */
    @SerializedName("package")
    private String packageName;
    private int versionCode;
    private boolean enabled;
    private String source;
    private String path;
    private ImageItem.SourceType category;

    public String getDescription() {
        return description;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getSource() {
        return source;
    }

    public String getPath() {
        return path;
    }

    public ImageItem.SourceType getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public void setVersionCode(int versionCode) {

        this.versionCode = versionCode;
    }

    public void setPath(String path) {

        this.path = path;
    }

    public void setCategory(ImageItem.SourceType category) {

        this.category = category;
    }

    public void setIcon(String iconData) {

    }

    public void setDescription(String description) {

    }

    public boolean isEnabled() {

        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


}
