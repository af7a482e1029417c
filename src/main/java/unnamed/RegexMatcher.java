package unnamed;

import com.google.i18n.phonenumbers.Phonemetadata;
import com.google.i18n.phonenumbers.internal.MatcherApi;
import com.google.i18n.phonenumbers.internal.RegexCache;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements phone matching functionality using regexes and a regex cache.
 *
 */
public final class RegexMatcher implements MatcherApi {

  public final RegexCache cache;

  private RegexMatcher() {
    // Keeps up to 100 compiled patterns.
    cache = new RegexCache(100);
  }

  /**
   * Each call builds a new matcher with its own cache.
   */
  public static MatcherApi create() {
    return new RegexMatcher();
  }

  @Override
  public boolean matchNationalNumber(CharSequence number, Phonemetadata.PhoneNumberDesc numberDesc, boolean allowPrefixMatch) {
    String nationalNumberPattern = numberDesc.getNationalNumberPattern();
    // An empty pattern never matches
    if (nationalNumberPattern.length() == 0) {
      return false;
    }
    return matchesPattern(number, cache.getPatternForRegex(nationalNumberPattern), allowPrefixMatch);
  }

  public static boolean matchesPattern(CharSequence number, Pattern pattern, boolean allowPrefixMatch) {
    Matcher matcher = pattern.matcher(number);
    // The number must match the pattern at least at its start.
    if (!matcher.lookingAt()) {
      return false;
    }
    // With pattern \d{3}, "123" matches fully, while "12345" passes only when allowPrefixMatch is
    // true.
    return matcher.matches() || allowPrefixMatch;
  }
}
