/*
 * Stores the user's chosen country name and code, plus a boolean flag saying that a choice was
 * saved, as preferences written through SpUtils with the context from AppContextHolder.
 */
package unnamed;

public class CountryPrefs {
    public static final String COUNTRY_CODE_KEY = "COUNTRY_CODE";
    public static final String COUNTRY_NAME_KEY = "COUNTRY_NAME";
    public static final String COUNTRY_FLAG_KEY = "COUNTRY_FLAG";

    /**
     * Writes the code, then the name, then sets the flag to true, so the flag is the last of the
     * three values written.
     */
    public static void saveCountry(String countryName, String countryCode) {
        SpUtils.putString(AppContextHolder.getContext(), COUNTRY_CODE_KEY, countryCode);
        SpUtils.putString(AppContextHolder.getContext(), COUNTRY_NAME_KEY, countryName);
        SpUtils.putBoolean(AppContextHolder.getContext(), COUNTRY_FLAG_KEY, true);
    }

    /**
     * Defaults to false when nothing has been saved or after clearCountry.
     */
    public static boolean isCountryFlagSet() {
        return SpUtils.getBoolean(AppContextHolder.getContext(), COUNTRY_FLAG_KEY, false);
    }

    public static String getCountryCode() {
        // Returns an empty string when no code is stored, so an unset code and a saved empty one
        // look the same without the flag.
        return SpUtils.getString(AppContextHolder.getContext(), COUNTRY_CODE_KEY, "");
    }

    public static String getCountryName() {
        return SpUtils.getString(AppContextHolder.getContext(), COUNTRY_NAME_KEY, "");
    }

    /**
     * Resets to the defaults the getters fall back to: two empty strings and a false flag.
     */
    public static void clearCountry() {
        SpUtils.putString(AppContextHolder.getContext(), COUNTRY_CODE_KEY, "");
        SpUtils.putString(AppContextHolder.getContext(), COUNTRY_NAME_KEY, "");
        SpUtils.putBoolean(AppContextHolder.getContext(), COUNTRY_FLAG_KEY, false);
    }
}
