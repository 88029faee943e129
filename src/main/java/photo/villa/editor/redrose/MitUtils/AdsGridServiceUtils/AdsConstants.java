/*
 * Shared request values used by AdsLoader: the display-ads endpoint appended to the base URL, the
 * form field keys and the form-encoded body type.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

public class AdsConstants {

    public static final String ENDPOINT_DISPLAY_ADS = "display_ads";

    public static final String KEY_PACKAGE_NAME = "package_name";
    public static final String KEY_COUNTRY = "country";

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
}
