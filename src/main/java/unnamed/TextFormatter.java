/*
 * Cleans caption text. formatCaption flattens text to one trimmed line and turns English text that
 * is mostly capitals into sentence case. trimToLastWord drops a trailing partial word from text in
 * languages that are not listed in noSpaceLanguages. Both take a language tag and normalize it
 * through NetworkUtils.normalizeLanguageTag before deciding.
 */
package unnamed;

import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class TextFormatter {
    /**
     * Base language subtags for which trimToLastWord returns the text unchanged.
     */
    public static final Set<String> noSpaceLanguages = UiUtils.setOf(new String[]{"zh", "yue", "ja", "ko", "th", "lo", "my", "km"});
    /**
     * Matches a whole-word lowercase i, optionally followed by a straight or curly apostrophe and
     * m, ll, ve or d. It is applied after lowercasing, with the replacement given by the
     * SettingsHandler passed in.
     */
    public static final Regex lowercaseIPattern = new Regex("\\bi(['\u2019](?:m|ll|ve|d))?\\b");

    /**
     * str2 is the language tag; only a tag that normalizes to exactly en turns on the case change.
     */
    public static String formatCaption(String str, String str2) {
        str.getClass();
        String singleLine = str.replace('\n', ' ');
        singleLine.getClass();
        Pattern compile = Pattern.compile("\\s+");
        compile.getClass();
        // Newlines become spaces first, then every run of whitespace collapses to a single space
        // before trimming.
        String replaceAll = compile.matcher(singleLine).replaceAll(" ");
        replaceAll.getClass();
        String string = StringUtils.trim(replaceAll).toString();
        if (string.length() == 0) {
            return "";
        }
        List sourceLanguages = SpeechSourceLang.languages;
        if (NetworkUtils.normalizeLanguageTag(str2).equals("en")) {
            int letterCount = 0;
            for (int i = 0; i < string.length(); i++) {
                char charAt = string.charAt(i);
                if (('A' <= charAt && charAt < '[') || ('a' <= charAt && charAt < '{')) {
                    letterCount++;
                }
            }
            int upperCount = 0;
            for (int i3 = 0; i3 < string.length(); i3++) {
                char charAt2 = string.charAt(i3);
                if ('A' <= charAt2 && charAt2 < '[') {
                    upperCount++;
                }
            }
            // Mostly upper-case English text is turned into sentence case
            if (letterCount >= 2 && upperCount * 10 >= letterCount * 8) {
                Locale locale = Locale.US;
                locale.getClass();
                String lowerCase = string.toLowerCase(locale);
                lowerCase.getClass();
                SettingsHandler transform = new SettingsHandler(15);
                char[] charArray = lowercaseIPattern.replaceMatches(lowerCase, transform).toCharArray();
                charArray.getClass();
                int length = charArray.length;
                boolean capitalizeNext = true;
                // An ASCII lowercase letter is upper-cased whenever capitalizeNext is set. The
                // marks . ! ? set the flag again, separators leave it unchanged, and any other
                // character clears it. Example: "hi.ok" becomes "Hi.Ok".
                for (int i4 = 0; i4 < length; i4++) {
                    int ch = charArray[i4];
                    if (capitalizeNext && 'a' <= ch && ch < '{') {
                        ch -= 32;
                        charArray[i4] = (char) ch;
                    } else {
                        if (ch == '.' || ch == '!' || ch == '?') {
                            capitalizeNext = true;
                            continue;
                        }
                        if (CharUtils.isSeparator((char) ch)) {
                            continue;
                        }
                    }
                    capitalizeNext = false;
                }
                return new String(charArray);
            }
        }
        return string;
    }

    /**
     * str2 is the language tag. A language whose part before the first '-' is in noSpaceLanguages
     * gets str back untouched, not even trimmed.
     */
    public static String trimToLastWord(String str, String str2) {
        List sourceLanguages = SpeechSourceLang.languages;
        String languageCode = NetworkUtils.normalizeLanguageTag(str2);
        String substringBeforeOr = StringUtils.substringBefore(languageCode, '-', languageCode);
        if (noSpaceLanguages.contains(substringBeforeOr)) {
            return str;
        }
        // Trailing whitespace is dropped first; text ending in . , ? ! ; or : counts as complete
        // and is returned as is.
        String trimmed = StringUtils.trimEnd(str).toString();
        if (trimmed.length() > 0) {
            if (trimmed.length() == 0) {
                throw new NoSuchElementException("Char sequence is empty.");
            }
            if (StringUtils.contains(".,?!;:", trimmed.charAt(trimmed.length() - 1))) {
                return trimmed;
            }
        }
        // Otherwise everything from the last space, newline or tab onward is cut. Example: "see
        // you tom" becomes "see you". A single word, or one preceded only by a leading separator
        // at index 0, gives "".
        int lastIndexOfAny = StringUtils.lastIndexOfAny(trimmed, new char[]{' ', '\n', '\t'}, trimmed.length() - 1);
        if (lastIndexOfAny <= 0) {
            return "";
        }
        return trimmed.substring(0, lastIndexOfAny);
    }
}
