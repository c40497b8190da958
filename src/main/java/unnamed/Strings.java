/*
 * Holds the localisation state and text helpers. applyLanguage resolves the chosen language, loads
 * a tab-separated table from assets into translations, and clears the caches derived from the old
 * table. translate and format then look text up in that table; translate also handles multi-line
 * blocks and templates with {n} placeholders, caching single-line results. formatDate and
 * formatWeekday render calendar fields with month and weekday names chosen by currentLanguage.
 * setLanguage saves a new choice and restarts the UI in a new process. Under zh-Hans the table is
 * empty, so text passes through unchanged except for error codes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import io.dalvitor.App;
import io.dalvitor.MainActivity;
import io.dalvitor.Native;
import io.dalvitor.TvActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class Strings {
    /**
     * Maps short error codes to message text; translate replaces a matching code with its message
     * before any table lookup.
     */
    public static final Map errorMessages;
    /**
     * Compiled template patterns built lazily by translate from the current table; null means
     * rebuild on next use, and applyLanguage forces that by nulling it.
     */
    public static List cachedPatterns;
    /**
     * The resolved language code, which is never "system" once applyLanguage has run; volatile so
     * readers on other threads see the latest value.
     */
    public static volatile String currentLanguage = "zh-Hans";
    public static final String[] enMonthAbbr;
    public static final String[] enWeekdayAbbr;
    /**
     * Caches single-line translate results, including misses, and is guarded by synchronizing on
     * the map itself.
     */
    public static final HashMap translationCache;
    /**
     * Maps source text to translated text; applyLanguage replaces the whole map instead of
     * changing it.
     */
    public static Map translations;
    public static final String[] ukMonthAbbr;
    public static final String[] ukWeekdayAbbr;
    public static final String[] ruMonthAbbr;
    public static final String[] ruWeekdayAbbr;
    public static final List supportedLanguages;
    public static final String zhHantWeekdays;
    public static final String zhWeekdays;

    static {
        ObjectPair[] errorPairs = {
                new ObjectPair("E01", "需要激活 DalviTor"),
                new ObjectPair("E02", "凭证格式无效"),
                new ObjectPair("E03", "凭证不属于本机"),
                new ObjectPair("E04", "吊销证明无效")
        };
        // The capacity is sized for the four pairs, and LinkedHashMap keeps them in insertion
        // order.
        LinkedHashMap errorMap = new LinkedHashMap(MapUtils.mapCapacity(4));
        MapUtils.putAll(errorMap, errorPairs);
        errorMessages = errorMap;

        zhWeekdays = "日一二三四五六";
        zhHantWeekdays = "日一二三四五六";
        enWeekdayAbbr = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        enMonthAbbr = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        ruWeekdayAbbr = new String[]{"Вс", "Пн", "Вт", "Ср", "Чт", "Пт", "Сб"};
        ruMonthAbbr = new String[]{"янв", "фев", "мар", "апр", "мая", "июн", "июл", "авг", "сен", "окт", "ноя", "дек"};
        ukWeekdayAbbr = new String[]{"Нд", "Пн", "Вт", "Ср", "Чт", "Пт", "Сб"};
        ukMonthAbbr = new String[]{"січ", "лют", "бер", "квіт", "трав", "черв", "лип", "серп", "вер", "жовт", "лист", "груд"};
        supportedLanguages = ListUtils.toList(new String[]{"system", "zh-Hans", "zh-Hant", "en", "ru", "uk"});
        // Until applyLanguage runs, the table is empty and translate returns its input after
        // error-code mapping.
        translations = EmptyMaps.INSTANCE;
        translationCache = new HashMap();
    }

    /**
     * Works in stages: an error code is first swapped for its message, then an exact table entry
     * wins; multi-line text is translated block by block; otherwise the cache is checked, and
     * finally the templates are tried. Text that matches nothing is returned unchanged, and that
     * miss is cached. An empty table or empty text skips every step after the error-code step.
     */
    public static String translate(String text) {
        text.getClass();
        String mapped = (String) errorMessages.get(text);
        if (mapped != null) {
            text = mapped;
        }
        if (!translations.isEmpty() && text.length() != 0) {
            String str = (String) translations.get(text);
            if (str != null) {
                return str;
            }
            // Only text containing a newline takes the block path, and block results are not
            // cached.
            if (StringUtils.indexOf(text, '\n', 0, 6) >= 0) {
                // 多行文本：优先翻译最长的连续行块，否则逐行翻译
                List linesList = StringUtils.split(text, new char[]{'\n'});
                ArrayList arrayList = new ArrayList(linesList.size());
                int i = 0;
                while (i < linesList.size()) {
                    int size = linesList.size();
                    // The block is shrunk from the end until the joined lines form a key or only
                    // one line remains. Example with lines a, b, c where only "a\nb" is a key:
                    // size goes from 3 to 2, "a\nb" is found and added, i becomes 2, and "c" alone
                    // goes back through translate.
                    while (size > i + 1 && translations.get(ListUtils.joinToString(linesList.subList(i, size), "\n", null, null, null, 62)) == null) {
                        size--;
                    }
                    // A block of two or more lines uses its table value; a single line recurses,
                    // so it can still hit the cache or a template.
                    arrayList.add(size > i + 1 ? (String) MapUtils.getValue(ListUtils.joinToString(linesList.subList(i, size), "\n", null, null, null, 62), translations) : translate((String) linesList.get(i)));
                    i = size;
                }
                return ListUtils.joinToString(arrayList, "\n", null, null, null, 62);
            }
            String cached;
            synchronized (translationCache) {
                cached = (String) translationCache.get(text);
            }
            if (cached != null) {
                return cached;
            }
            List list = cachedPatterns;
            if (list == null) {
                // 把含占位符 {n} 的词条编译成正则，按比较器排序后缓存
                ArrayList templateEntries = new ArrayList();
                for (Object o : translations.entrySet()) {
                    if (StringUtils.contains((CharSequence) ((Map.Entry) o).getKey(), "{0}", false)) {
                        templateEntries.add(o);
                    }
                }
                ArrayList arrayList2 = new ArrayList();
                int entryCount = templateEntries.size();
                int index = 0;
                while (index < entryCount) {
                    Map.Entry entry = (Map.Entry) templateEntries.get(index);
                    index++;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    ObjectPair pattern;
                    try {
                        // Builds an anchored regex in which literal runs are quoted and each
                        // {digit} becomes a lazy group. Example: the key "Play {0} at {1}" gives
                        // ^, quoted "Play ", (.+?), quoted " at ", (.+?), quoted empty text, then
                        // $. DOT_MATCHES_ALL lets a group span newlines.
                        StringBuilder sb = new StringBuilder("^");
                        Matcher matcher = new Regex("\\{\\d}").pattern.matcher(key);
                        int iEnd = 0;
                        while (matcher.find()) {
                            String strQuote = Pattern.quote(key.substring(iEnd, matcher.start()));
                            sb.append(strQuote);
                            sb.append("(.+?)");
                            iEnd = matcher.end();
                        }
                        String strQuote2 = Pattern.quote(key.substring(iEnd));
                        strQuote2.getClass();
                        sb.append(strQuote2);
                        sb.append('$');
                        pattern = new ObjectPair(new Regex(sb.toString(), RegexFlags.DOT_MATCHES_ALL), value);
                    } catch (Throwable e) {
                        pattern = null;
                    }
                    if (pattern != null) {
                        arrayList2.add(pattern);
                    }
                }
                // The list is ordered by CueComparator(4), and the loop below takes the first
                // match, so this order decides which template wins when several fit.
                list = ListUtils.sortedWith(arrayList2, new CueComparator(4));
                cachedPatterns = list;
            }
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    str = text;
                    break;
                }
                ObjectPair next = (ObjectPair) it.next();
                Regex regex = (Regex) next.first;
                String template = (String) next.second;
                Matcher matcher = regex.pattern.matcher(text);
                matcher.getClass();
                IpAddressMatch match;
                if (!matcher.matches()) {
                    match = null;
                } else {
                    match = new IpAddressMatch(matcher, text);
                }
                if (match == null) {
                    continue;
                }
                // Group 0 is the whole match and is dropped; each captured piece is translated
                // separately and then substituted into the value by format.
                Iterable groups = ListUtils.drop(1, match.groups());
                ArrayList args = new ArrayList(ListUtils.sizeOrDefault(groups, 10));
                for (String group : (Iterable<String>) groups) {
                    args.add(translate(group));
                }
                str = format(template, args.toArray(new String[0]));
                break;
            }
            HashMap map = translationCache;
            synchronized (map) {
                // Clearing everything at 256 entries keeps the cache bounded without tracking
                // recency.
                if (map.size() >= 256) {
                    map.clear();
                }
                map.put(text, str);
            }
            return str;
        }
        return text;
    }

    /**
     * Each hash test is paired with equals, so only an exact code gets its native name; "system"
     * and any unknown code get the translated follow-system label.
     */
    public static String getLanguageDisplayName(final String str) {
        str.getClass();
        final int hashCode = str.hashCode();
        if (hashCode == 3241) {
            return !str.equals("en") ? format("跟随系统", new Object[0]) : "English";
        }
        if (hashCode == 3651) {
            return !str.equals("ru") ? format("跟随系统", new Object[0]) : "Русский";
        }
        if (hashCode == 3734) {
            return !str.equals("uk") ? format("跟随系统", new Object[0]) : "Українська";
        }
        if (hashCode == -372468771) {
            return !str.equals("zh-Hans") ? format("跟随系统", new Object[0]) : "简体中文";
        }
        if (hashCode == -372468770) {
            return !str.equals("zh-Hant") ? format("跟随系统", new Object[0]) : "繁體中文";
        }
        return format("跟随系统", new Object[0]);
    }

    /**
     * Translates the template through the table, then replaces the single-digit placeholders {0}
     * to {9} with args by position. With no args the translated text is returned as is, and
     * placeholders stay literal. Example: "{0}/{1}" with 3 and 10 gives "3/10"; "{12}" is copied
     * unchanged because the character after "{1" is not a closing brace.
     */
    public static String format(String text, Object... args) {
        text.getClass();
        args.getClass();
        String translated = (String) translations.get(text);
        if (translated != null) {
            text = translated;
        }
        if (args.length == 0) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length() + 16);
        int i = 0;
        while (i < text.length()) {
            char cCharAt = text.charAt(i);
            if (cCharAt == '{' && i + 2 < text.length() && text.charAt(i + 2) == '}') {
                char digit = text.charAt(i + 1);
                // ':' follows '9' in character order, so this accepts exactly the digits 0 to 9.
                if ('0' <= digit && digit < ':') {
                    Object arg = ArrayUtils.getOrNull(text.charAt(i + 1) - '0', args);
                    // A null from ArrayUtils.getOrNull is written as empty text instead of "null".
                    if (arg == null) {
                        arg = "";
                    }
                    sb.append(arg);
                    i += 3;
                    continue;
                }
            }
            sb.append(cCharAt);
            i++;
        }
        return sb.toString();
    }

    /**
     * Turns backslash escapes into characters: \n and \t become newline and tab, and any other
     * escaped character stands for itself, so a doubled backslash gives one. A backslash at the
     * very end is kept, and text without a backslash is returned as the same instance.
     */
    public static String unescape(String str) {
        if (StringUtils.indexOf(str, '\\', 0, 6) < 0) {
            return str;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char cCharAt = str.charAt(i);
            if (cCharAt == '\\' && i + 1 < str.length()) {
                char escaped = str.charAt(i + 1);
                if (escaped == 'n') {
                    sb.append('\n');
                } else if (escaped == 't') {
                    sb.append('\t');
                } else {
                    sb.append(str.charAt(i + 1));
                }
                i += 2;
            } else {
                sb.append(cCharAt);
                i++;
            }
        }
        return sb.toString();
    }

    /**
     * Converts epoch seconds to milliseconds for a Calendar in the default time zone, then reads
     * the zero-based month and the day of the month. Example: a time on 5 March gives "Mar 5" in
     * en, "5 мар" in ru, and "3月5日" for every other code, where the month is shifted to start at
     * 1.
     */
    public static String formatDate(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        int i = calendar.get(2);
        int i2 = calendar.get(5);
        String str = currentLanguage;
        int iHashCode = str.hashCode();
        if (iHashCode == 3241) {
            if (str.equals("en")) {
                return enMonthAbbr[i] + " " + i2;
            }
            return (i + 1) + "月" + i2 + "日";
        }
        if (iHashCode == 3651) {
            if (str.equals("ru")) {
                return i2 + " " + ruMonthAbbr[i];
            }
            return (i + 1) + "月" + i2 + "日";
        }
        if (iHashCode == 3734) {
            if (str.equals("uk")) {
                return i2 + " " + ukMonthAbbr[i];
            }
            return (i + 1) + "月" + i2 + "日";
        }
        return (i + 1) + "月" + i2 + "日";
    }

    /**
     * The weekday comes first, then the date, for example "Thu Mar 5" for a Thursday in en.
     */
    public static String formatDateTime(long seconds) {
        return formatWeekday(seconds) + " " + formatDate(seconds);
    }

    /**
     * Calendar numbers weekdays from 1 for Sunday, so subtracting one gives an index from 0 to 6
     * into the Sunday-first arrays and strings. zh-Hant has its own prefix, and every code without
     * a branch of its own falls back to the simplified prefix.
     */
    public static String formatWeekday(long seconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        int i = calendar.get(7) - 1;
        String str = currentLanguage;
        int iHashCode = str.hashCode();
        if (iHashCode == -372468770) {
            if (str.equals("zh-Hant")) {
                return "週" + zhHantWeekdays.charAt(i);
            }
            return "周" + zhWeekdays.charAt(i);
        }
        if (iHashCode == 3241) {
            if (str.equals("en")) {
                return enWeekdayAbbr[i];
            }
            return "周" + zhWeekdays.charAt(i);
        }
        if (iHashCode == 3651) {
            if (str.equals("ru")) {
                return ruWeekdayAbbr[i];
            }
            return "周" + zhWeekdays.charAt(i);
        }
        if (iHashCode == 3734) {
            if (str.equals("uk")) {
                return ukWeekdayAbbr[i];
            }
            return "周" + zhWeekdays.charAt(i);
        }
        return "周" + zhWeekdays.charAt(i);
    }

    /**
     * Does nothing when lang matches the stored setting. Otherwise it saves the code, starts the
     * TV or phone main activity in a new cleared task, records the time under selfKillAt, and
     * kills the current process, so nothing from the old process survives with the previous table.
     */
    public static void setLanguage(final Context context, final String lang, final boolean isTv) {
        context.getClass();
        lang.getClass();

        if (lang.equals(AppSettings.getLanguage())) {
            return;
        }

        // commit writes synchronously, which matters because the process is killed before an
        // asynchronous write could finish.
        AppSettings.getPreferences()
                .edit()
                .putString("language", lang)
                .commit();

        // 以新语言重新启动界面
        Class<?> targetClass = isTv ? TvActivity.class : MainActivity.class;
        Intent intent = new Intent(context, targetClass);
        intent.addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );
        context.startActivity(intent);

        // 记录结束时间并结束当前进程
        AppSettings.getPreferences()
                .edit()
                .putLong("selfKillAt", System.currentTimeMillis())
                .commit();
        Process.killProcess(Process.myPid());
    }

    /**
     * Resolves the language, loads its table and resets the derived caches; translate and format
     * return translated text only after this has run.
     */
    public static void applyLanguage(App app) {
        String language = AppSettings.getLanguage();

        // For "system", the default locale picks the code: ru and uk are kept, zh becomes zh-Hans
        // or zh-Hant, and anything else becomes en. Example: zh with no script and country TW
        // gives zh-Hant, while zh with script Hans gives zh-Hans even in TW.
        if (language.equals("system")) {
            Locale locale = Locale.getDefault();
            locale.getClass();
            String localeLanguage = locale.getLanguage();
            if (localeLanguage == null) {
                language = "en";
            } else {
                int iHashCode = localeLanguage.hashCode();
                if (iHashCode == 3651) {
                    language = !localeLanguage.equals("ru") ? "en" : "ru";
                } else if (iHashCode == 3734) {
                    language = !localeLanguage.equals("uk") ? "en" : "uk";
                } else if (iHashCode == 3886 && localeLanguage.equals("zh")) {
                    String script = locale.getScript();
                    if (StringUtils3.areEqual(script, "Hans")) {
                        language = "zh-Hans";
                    } else if (!StringUtils3.areEqual(script, "Hant") && !UiUtils.setOf(new String[]{"TW", "HK", "MO"}).contains(locale.getCountry())) {
                        language = "zh-Hans";
                    } else {
                        language = "zh-Hant";
                    }
                } else {
                    language = "en";
                }
            }
        }
        currentLanguage = language;
        String text;
        // zh-Hans loads no table, so source strings are shown as written.
        if (currentLanguage.equals("zh-Hans")) {
            text = "";
        } else {
            String assetText;
            try {
                InputStream inputStreamOpen = app.getAssets().open(currentLanguage.concat(".tsv"));
                inputStreamOpen.getClass();
                InputStreamReader reader = new InputStreamReader(inputStreamOpen, Charsets.UTF_8);
                assetText = IoUtils.readText(new BufferedReader(reader, 8192));
            } catch (Throwable e) {
                assetText = "";
            }
            text = assetText;
        }
        if (text.length() == 0) {
            translations = EmptyMaps.INSTANCE;
        } else {
            HashMap map = new HashMap(4096);
            LineIterator lines = new LineIterator(text);
            while (lines.hasNext()) {
                String line = (String) lines.next();
                // Empty lines and lines starting with # are skipped. The key ends at the first
                // tab, which must be neither the first nor the last character, so key and value
                // are both non-empty; later tabs stay in the value, and a repeated key keeps its
                // last value.
                if (line.length() != 0 && line.charAt(0) != '#') {
                    int iIndexOfChar = StringUtils.indexOf(line, '\t', 0, 6);
                    if (iIndexOfChar > 0 && iIndexOfChar != line.length() - 1) {
                        // 使用 unescape 处理转义字符
                        map.put(unescape(line.substring(0, iIndexOfChar)), unescape(line.substring(iIndexOfChar + 1)));
                    }
                }
            }
            translations = map;
        }
        // The patterns and cached results came from the old table, so both are dropped after the
        // swap.
        cachedPatterns = null;
        HashMap map2 = translationCache;
        synchronized (map2) {
            map2.clear();
        }

        // Only a non-empty table is sent, as the UTF-8 bytes of the whole file text.
        if (text.length() > 0) {
            // 把翻译表交给原生层，失败时忽略
            try {
                byte[] bytes = text.getBytes(Charsets.UTF_8);
                bytes.getClass();
                Native.releaseBytes(bytes);
            } catch (Throwable e) {
            }
        }
    }
}
