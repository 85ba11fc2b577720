package app.robot.util.text;

/**
 * Makes Base64 text fit a device attribute value, which allows letters, digits and _ . , @ / : # -
 * only: '+' becomes '-', '=' becomes '_', line breaks go. decode turns it back into Base64.
 */
public class NickNameEncoder {

    public static String replaceSpecialChars(String base64) {
        if (base64 == null) {
            return "";
        }
        return base64.replace('+', '-').replace('=', '_').replace("\n", "").replace("\r", "");
    }

    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('-', '+').replace('_', '=');
    }
}
