/*
 * Holds one promoted app as a display name, a package name and an icon URL that AdsGridAdapter
 * loads into a network image view. The class also keeps a static list that any code can reach
 * through getAds and setAds.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {

    /**
     * The list is shared class-wide. setAds replaces the reference rather than filling it, so
     * anyone holding the old list keeps the old contents.
     */
    public static ArrayList<AdItem> ads = new ArrayList<>();

    public static ArrayList<AdItem> getAds() {
        return ads;
    }

    public static void setAds(ArrayList<AdItem> ads) {
        AdItem.ads = ads;
    }

    /**
     * Until a setter runs, getters return an empty string rather than null. Setters accept null.
     */
    String name = "";
    String packageName = "";
    String icon = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
