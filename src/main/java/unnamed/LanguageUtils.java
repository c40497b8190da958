/*
 * Provides static text helpers that share nothing but the read-only word sets declared at the top.
 * normalizeLocaleTag folds Chinese region and script tags into two script tags, and isSameLanguage
 * compares tags through it. detectLanguage guesses a language code by counting code points per
 * script, then, for Latin text, by scoring words against the stop word sets. fixAllCaps turns
 * mostly upper-case text into sentence case and uses the acronym set to restore known acronyms.
 * toChatCompletionsUrl normalizes an endpoint address and rebuilds it through buildUrl.
 */
package unnamed;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Locale tag normalization, chat-completions URL helpers and heuristic language detection. */
public final class LanguageUtils {

    /**
     * Lower-case English words that detectLanguage counts as evidence for "en", one point per
     * occurrence; entries must be lower case because words are lower-cased before the lookup.
     */
    public static final Set EN_STOP_WORDS = UiUtils.setOf(new String[]{
            "the", "and", "is", "are", "was", "were", "to", "of", "in", "that", "you", "it", "for", "on", "with",
            "this", "we", "be", "have", "has", "not", "but", "what", "all", "can", "will", "my", "your", "from",
            "they", "do", "does", "did", "no", "yes", "hello", "good", "thank", "thanks", "here", "there", "about",
            "would", "could", "should", "just", "know", "like", "time", "one", "two", "now", "how", "who", "when",
            "where", "why", "out", "up", "down", "back", "right", "well", "going", "want", "think", "see", "get"
    });

    /**
     * French evidence words. "que" is also in the Spanish and Portuguese sets, so that word alone
     * raises three scores and can only produce a tie.
     */
    public static final Set FR_STOP_WORDS = UiUtils.setOf(new String[]{
            "le", "la", "les", "des", "une", "est", "que", "qui", "dans", "pour", "avec", "pas", "vous", "nous",
            "mais", "sur", "sont", "cette", "tout"
    });

    public static final Set DE_STOP_WORDS = UiUtils.setOf(new String[]{
            "der", "die", "das", "und", "ist", "nicht", "ein", "eine", "ich", "sie", "wir", "mit", "auf", "für",
            "auch", "sind", "aber", "noch", "wie"
    });

    /**
     * Spanish evidence words; several entries ("para", "como", "está", "una") also appear in the
     * Portuguese or Italian sets, which is why detectLanguage accepts only a unique top score.
     */
    public static final Set ES_STOP_WORDS = UiUtils.setOf(new String[]{
            "el", "los", "las", "que", "por", "para", "con", "una", "del", "como", "pero", "muy", "más", "todo",
            "esto", "está", "son", "tiene"
    });

    public static final Set PT_STOP_WORDS = UiUtils.setOf(new String[]{
            "não", "com", "uma", "para", "que", "você", "está", "isso", "como", "mais", "muito", "tudo", "pelo",
            "pela", "eles", "aqui"
    });

    public static final Set IT_STOP_WORDS = UiUtils.setOf(new String[]{
            "che", "non", "per", "una", "sono", "della", "questo", "anche", "come", "tutto", "gli", "alla",
            "degli", "quello", "molto"
    });

    /**
     * Lower-case words that fixAllCaps upper-cases again after lowering the text; compared against
     * the fully lower-cased word, so a capital added by sentence casing does not stop a match.
     */
    public static final Set ACRONYMS = UiUtils.setOf(new String[]{
            "tv", "fbi", "cia", "nba", "nfl", "nhl", "mlb", "nasa", "cnn", "bbc", "nbc", "cbs", "usa", "uk", "eu",
            "ok", "dna", "ceo", "gdp", "covid", "nato", "ufc", "espn", "hbo", "pbs", "fifa", "dj", "mvp", "ufo"
    });

    /**
     * Maps simplified variants (zh-CN, zh-SG, zh-Hans*) to "zh-hans" and traditional ones (zh-TW,
     * zh-HK, zh-MO, zh-Hant*) to "zh-hant"; every other tag is only lower-cased with '-'
     * separators. Example: "zh_Hant_TW" becomes "zh-hant-tw", which starts with "zh-hant-" and so
     * yields "zh-hant". A null value throws NullPointerException.
     */
    public static String normalizeLocaleTag(String value) {
        String normalized = value.replace('_', '-').toLowerCase(Locale.US);
        return (normalized.equals("zh-cn") || normalized.equals("zh-sg")
                || normalized.equals("zh-hans") || StringUtils2.startsWith(normalized, "zh-hans-", false)) ? "zh-hans" :
                ((normalized.equals("zh-tw") || normalized.equals("zh-hk") || normalized.equals("zh-mo")
                        || normalized.equals("zh-hant") || StringUtils2.startsWith(normalized, "zh-hant-", false)) ? "zh-hant" :
                        normalized);
    }

    /**
     * Returns null for empty input or when no rule is confident. Scripts are tested in a fixed
     * priority: kana, Hangul, Ukrainian letters, Russian or generic Cyrillic, Thai, Arabic, Han,
     * Vietnamese, then Latin stop words.
     */
    public static String detectLanguage(String value) {
        final String s = CommonUtils.trimSecond(value, value);
        if (s.length() == 0) {
            return null;
        }

        // One counter per script or language signal; all are filled in a single pass before any
        // decision, so the order of the checks below, not the order of characters, decides ties
        // between scripts.
        int japanese = 0;
        int korean = 0;
        int chineseSimp = 0;
        int chineseTrad = 0;
        int hanChars = 0;
        int vietnameseChars = 0;
        int latinChars = 0;
        int cyrillicChars = 0;
        int ukrainianChars = 0;
        int russianChars = 0;
        int arabicChars = 0;
        int thaiChars = 0;
        int frenchChars = 0;
        int germanChars = 0;
        int spanishChars = 0;
        int portugueseChars = 0;

        int idx = 0;
        while (idx < s.length()) {
            // Walks by code point so supplementary characters are read whole; the step at the loop
            // end uses charCount to skip both surrogates.
            int cp = s.codePointAt(idx);
            // Hiragana and katakana blocks. Kana are tested first and make the result "ja" even
            // when kanji would also count as Han.
            if ((0x3040 <= cp && cp < 0x30a0) || (0x30a0 <= cp && cp < 0x3100)) {
                japanese++;
            } else if ((0xac00 <= cp && cp < 0xd7b0) || (0x1100 <= cp && cp < 0x1200)) {
                korean++;
            } else if ((0x4e00 <= cp && cp < 0xa000) || (0x3400 <= cp && cp < 0x4dc0)) {
                // CJK Unified Ideographs and Extension A; both ranges lie inside the BMP, so the
                // cast to char below loses nothing.
                hanChars++;
                char ch = (char) cp;
                // Characters written only in simplified Chinese
                if (StringUtils.indexOf("\u8fd9\u4eec\u8bf4\u4e3a\u53d1\u4f53\u56fd\u65f6\u6765\u4e2a\u52a8\u673a\u7535\u89c6\u9891\u95fb\u7ecf\u73b0\u5b9e\u8fdb\u5e94\u8be5\u8fd8\u6ca1\u70b9\u5bf9\u8fc7\u5173\u5f00\u8f66\u957f\u95e8\u95f4\u95ee\u9898\u5b66\u4e60\u6837\u6c14\u542c\u89c1\u4e70\u5356\u4e1c\u91cc\u5934\u540e\u4ece\u8ba9\u7ed9\u5e2e\u8fb9\u8fdc\u603b\u7ed3\u4ea7\u573a\u533a\u7ebf\u7f51\u7edc\u8282\u8d44\u8baf\u62a5\u5bfc\u9645\u8054\u8d5b\u5458\u80dc\u52a1\u753b\u4e66\u8bed\u8bf7\u8c22\u6b22\u7231\u949f\u94f6\u94b1\u94c1\u94a2\u519c\u5382\u5e7f\u5e93\u8f6c\u8f7b\u8f7d\u529e\u5355\u536b\u538b\u5386\u53c2\u53cc\u53d8\u53f7\u53ea\u53f9\u53f6\u53fd\u542f\u5434\u54d1\u54cd\u56e2\u56ed\u56f4\u56fe\u5723\u574f\u5757\u575a\u575b\u575d\u5792\u5760\u58f3\u58f0\u5904\u5907\u590d\u591f\u5939\u593a\u5956\u5987\u5988\u5b59\u5b81\u5b9d\u5ba1\u5baa\u5bab\u5bbd\u5bbe\u5c06\u5c14\u5c18\u5c1d\u5c42\u5c81\u5c82\u5c9b\u5cad\u5cb3\u5ce1\u5e26\u5e08\u5e05\u5e10\u5e27\u5e86\u5e84\u5e99\u5e9e\u5e9f\u5f02\u5f03\u5f20\u5f25\u5f2f\u5f39\u5f52\u5f53\u5f55\u5f7b\u5f84\u604b\u6073\u6076\u607c\u60ac\u60ca\u60e8\u60ef\u613f\u620f\u6218\u6237\u6267\u6269\u626b\u626c\u6270\u629a\u629b\u62a2\u62a4\u62c5\u62e6\u62e7\u62e8\u62e9\u6321\u6323\u6324\u6325\u631f\u635f\u6362\u636e\u6302\u63b7\u63ba\u6405\u6446\u6447\u6491\u654c\u6570\u658b\u65ad\u65e0\u65e7\u65f7\u663e\u664b\u6652\u6653\u6655\u6682\u7545\u4f1a\u672f\u6742\u6743\u6761\u6768\u6781\u6784\u67a2\u67a3\u67aa\u67ab\u6808\u6807\u680b\u680f\u6811\u6816\u6863\u6865\u6866\u6869\u68a6\u68c0\u697c\u6b27\u6b7c\u6b8b\u6bc1\u6bd5\u6be1\u6c22\u6c49\u6c64\u6c9f\u6ca7\u6ca5\u6ca6\u6caa\u6c89\u6cfd\u6d01\u6d12\u6d3c\u6d45\u6d46\u6d47\u6d4b\u6d4e\u6d4f\u6d51\u6d53\u6d82\u6d8c\u6d9b\u6d9d\u6d9f\u6da1\u6da3\u6da4\u6da6\u6da7\u6da8\u6da9\u6dc0\u6e14\u6e17\u6e29\u6e38\u6e7e\u6e7f\u6e83\u6e85\u6ee1\u6ee4\u6ee5\u6ee8\u6ee9\u6ede\u6f5c\u6f9c\u6fd2\u706f\u7075\u707f\u7089\u7096\u70bc\u70bd\u70c1\u70c2\u70c3\u70e7\u70eb\u70ec\u70ed\u7115\u7116\u7237\u7275\u727a\u72b9\u72b6\u72c8\u72ec\u72ed\u72ee\u72f0\u72f1\u730e\u732a\u732b\u732e\u73af\u7410\u7476",
                        ch, 0, 6) >= 0) {
                    chineseSimp++;
                }
                // Characters written only in traditional Chinese
                if (StringUtils.indexOf("\u9019\u5011\u8aaa\u70ba\u767c\u9ad4\u570b\u6642\u4f86\u500b\u52d5\u6a5f\u96fb\u8996\u983b\u805e\u7d93\u73fe\u5be6\u9032\u61c9\u8a72\u9084\u6c92\u9ede\u5c0d\u904e\u95dc\u958b\u8eca\u9577\u9580\u9593\u554f\u984c\u5b78\u7fd2\u6a23\u6c23\u807d\u898b\u8cb7\u8ce3\u6771\u88e1\u982d\u5f8c\u5f9e\u8b93\u7d66\u5e6b\u908a\u9060\u7e3d\u7d50\u7522\u5834\u5340\u7dda\u7db2\u7d61\u7bc0\u8cc7\u8a0a\u5831\u5c0e\u969b\u806f\u8cfd\u54e1\u52dd\u52d9\u756b\u66f8\u8a9e\u8acb\u8b1d\u6b61\u611b\u9418\u9280\u9322\u9435\u92fc\u8fb2\u5ee0\u5ee3\u5eab\u8f49\u8f15\u8f09\u8fa6\u55ae\u885b\u58d3\u6b77\u53c3\u96d9\u8b8a\u865f\u96bb\u5606\u8449\u5630\u555f\u5433\u555e\u97ff\u5718\u5712\u570d\u5716\u8056\u58de\u584a\u5805\u58c7\u58e9\u58d8\u589c\u6bbc\u8072\u8655\u5099\u5fa9\u5920\u593e\u596a\u734e\u5a66\u5abd\u5b6b\u5be7\u5bf6\u5be9\u61b2\u5bae\u5bec\u8cd3\u5c07\u723e\u5875\u5617\u5c64\u6b72\u8c48\u5cf6\u5dba\u5dbd\u5cfd\u5e36\u5e2b\u5e25\u5e33\u5e40\u6176\u838a\u5edf\u9f90\u5ee2\u7570\u68c4\u5f35\u5f4c\u5f4e\u5f48\u6b78\u7576\u9304\u5fb9\u5f91\u6200\u61c7\u60e1\u60f1\u61f8\u9a5a\u6158\u6163\u9858\u6232\u6230\u6236\u57f7\u64f4\u6383\u63da\u64fe\u64ab\u62cb\u6436\u8b77\u64d4\u6514\u64f0\u64a5\u64c7\u64cb\u6399\u64e0\u63ee\u633e\u640d\u63db\u64da\u639b\u64f2\u647b\u652a\u64fa\u6416\u6490\u6575\u6578\u9f4b\u65b7\u7121\u820a\u66e0\u986f\u6649\u66ec\u66c9\u6688\u66ab\u66a2\u6703\u8853\u96dc\u6b0a\u689d\u694a\u6975\u69cb\u6a1e\u68d7\u69cd\u6953\u68e7\u6a19\u68df\u6b04\u6a39\u68f2\u6a94\u6a4b\u6a3a\u6a01\u5922\u6aa2\u6a13\u6b50\u6bb2\u6b98\u6bc0\u7562\u6c08\u6c2b\u6f22\u6e6f\u6e9d\u6ec4\u701d\u6dea\u6eec\u700b\u6fa4\u6f54\u7051\u7aaa\u6dfa\u6f3f\u6f86\u6e2c\u6fdf\u700f\u6e3e\u6fc3\u5857\u6e67\u6fe4\u6f87\u6f23\u6e26\u6e19\u6ecc\u6f64\u6f97\u6f32\u6f80\u6fb1\u6f01\u6ef2\u6eab\u904a\u7063\u6fd5\u6f70\u6ffa\u6eff\u6ffe\u6feb\u6ff1\u7058\u6eef\u6f5b\u703e\u7015\u71c8\u9748\u71e6\u7210\u71c9\u7149\u71be\u720d\u721b\u70f4\u71d2\u71d9\u71fc\u71b1\u7165\u71dc\u723a\u727d\u72a7\u7336\u72c0\u72fd\u7368\u72f9\u7345\u7319\u7344\u7375\u8c6c\u8c93\u737b\u74b0\u7463\u7464",
                        ch, 0, 6) >= 0) {
                    chineseTrad++;
                }
            } else if ((0x0400 <= cp && cp < 0x0500)) {
                // Any Cyrillic letter counts here; the branches below add marker counts only for
                // letters that are specific to Russian or to Ukrainian, and other Cyrillic letters
                // add nothing more.
                cyrillicChars++;
                if (cp == 0x0401 /*Ё*/) {
                    russianChars++;
                } else if (cp == 0x0404 /*Є*/) {
                    // Ukrainian-specific
                    ukrainianChars++;
                } else if (cp == 0x042d /*Э*/ || cp == 0x044d /*э*/ || cp == 0x0451 /*ё*/) {
                    russianChars++;
                } else if (cp == 0x0454 /*є*/ || cp == 0x0406 /*І*/ || cp == 0x0407 /*Ї*/) {
                    ukrainianChars++;
                } else if (cp == 0x042a /*Ъ*/ || cp == 0x042b /*Ы*/ || cp == 0x044a /*ъ*/ || cp == 0x044b /*ы*/) {
                    russianChars++;
                } else if (cp == 0x0456 /*і*/ || cp == 0x0457 /*ї*/ || cp == 0x0490 /*Ґ*/ || cp == 0x0491 /*ґ*/) {
                    ukrainianChars++;
                }
            } else if (0x0e00 <= cp && cp < 0x0e80) {
                thaiChars++;
            } else if (0x0600 <= cp && cp < 0x0700) {
                arabicChars++;
            } else if ((0x41 <= cp && cp < 0x5b) || (0x61 <= cp && cp < 0x7b)) {
                latinChars++;
            } else if ((0xc0 <= cp && cp < 0x250) || (0x1e00 <= cp && cp < 0x1f00)) {
                // Latin-1 Supplement through Latin Extended-B, plus Latin Extended Additional.
                // Every code point in the latter block counts as Vietnamese, so one such letter,
                // as in "Việt", forces "vi" unless an earlier script wins.
                latinChars++;
                if (cp == 0x111 /*đ*/ || cp == 0x110 /*Đ*/ || cp == 0x1a1 /*ơ*/ || cp == 0x1a0 /*Ơ*/
                        || cp == 0x1b0 /*ư*/ || cp == 0x1af /*Ư*/ || cp == 0x103 /*ă*/ || cp == 0x102 /*Ă*/
                        || ((0x1e00 <= cp) && (cp < 0x1f00))) {
                    vietnameseChars++;
                } else if (cp == 0xdf /*ß*/) {
                    // ß, ñ, ã/õ and the inverted marks count double, so one of them alone reaches
                    // the threshold of 2 that the stop word vote needs; French accents count
                    // single.
                    germanChars += 2;
                } else if (cp == 0xf1 /*ñ*/ || cp == 0xd1 /*Ñ*/) {
                    spanishChars += 2;
                } else if (cp == 0xe3 /*ã*/ || cp == 0xc3 /*Ã*/ || cp == 0xf5 /*õ*/ || cp == 0xd5 /*Õ*/) {
                    portugueseChars += 2;
                } else if (cp == 0x153 /*œ*/ || cp == 0x152 /*Œ*/ || cp == 0xea /*ê*/
                        || cp == 0xca /*Ê*/ || cp == 0xe8 /*è*/ || cp == 0xc8 /*È*/
                        || cp == 0xf9 /*ù*/ || cp == 0xd9 /*Ù*/) {
                    frenchChars++;
                }
            } else if (cp == 0x0bf || cp == 0x0a1) { // ¿ ¡
                // These marks are not letters and so add nothing to latinChars; they only raise
                // the Spanish score.
                spanishChars += 2;
            }

            idx+= Character.charCount(cp);
        }

        // Thresholds differ by script: a single kana, Hangul or Ukrainian marker decides, while
        // Thai and Arabic need two code points and unmarked Cyrillic needs three.
        if (japanese >= 1) {
            return "ja";
        }
        if (korean >= 1) {
            return "ko";
        }
        // Checked before Russian, so text containing both kinds of markers is reported as
        // Ukrainian.
        if (ukrainianChars >= 1) {
            return "uk";
        }
        if (russianChars >= 1 || cyrillicChars >= 3) {
            return "ru";
        }
        if (thaiChars >= 2) {
            return "th";
        }
        if (arabicChars >= 2) {
            return "ar";
        }
        // Han text wins only when its ideographs are at least as many as the ASCII and extended
        // Latin letters; equal simplified and traditional counts, including zero and zero, give
        // the generic "zh".
        if (hanChars >= 1 && hanChars >= latinChars) {
            if (chineseSimp > chineseTrad) {
                return "zh-Hans";
            } else if (chineseTrad > chineseSimp) {
                return "zh-Hant";
            }
            return "zh";
        }
        if (vietnameseChars >= 1) {
            return "vi";
        }

        // Needs at least two Latin letters before any word scoring; a lone letter falls through to
        // null.
        if (latinChars >= 2) {
            CharSequence value2 = s.toLowerCase(Locale.US);
            // Split into words on anything that is neither a letter nor an apostrophe
            Pattern pattern = Pattern.compile("[^\\p{L}']+");
            // Manual split: each separator match closes the current word, and the text after the
            // last match becomes the final part. Leading or trailing separators produce empty
            // parts, which the length filter removes. Example: "¿qué tal?" yields "", "qué",
            // "tal", "".
            Matcher matcher = pattern.matcher(value2);
            Iterable words;
            // With no separator at all the whole lower-cased text is one word.
            if (!matcher.find()) {
                words = ListUtils2.listOf(value2.toString());
            } else {
                List<String> parts = new ArrayList<>(10);
                int start = 0;
                do {
                    parts.add(value2.subSequence(start, matcher.start()).toString());
                    start = matcher.end();
                } while (matcher.find());
                parts.add(value2.subSequence(start, value2.length()).toString());
                words = parts;
            }
            // Drops empty and one-letter words; apostrophes stay inside words, so "don't" is one
            // word and matches no set.
            List<String> latinWords = new ArrayList<>();
            for (Object object : words) {
                String w = (String) object;
                if (w.length() >= 2) {
                    latinWords.add(w);
                }
            }

            // Scores for French, German, Spanish and Portuguese start from the accent points
            // collected above, so letters and stop words add up.
            int en = 0;
            int fr = frenchChars;
            int de = germanChars;
            int es = spanishChars;
            int pt = portugueseChars;
            int it = 0;

            for (String w : latinWords) {
                if (EN_STOP_WORDS.contains(w)) {
                    en++;
                }
                if (FR_STOP_WORDS.contains(w)) {
                    fr++;
                }
                if (DE_STOP_WORDS.contains(w)) {
                    de++;
                }
                if (ES_STOP_WORDS.contains(w)) {
                    es++;
                }
                if (PT_STOP_WORDS.contains(w)) {
                    pt++;
                }
                if (IT_STOP_WORDS.contains(w)) {
                    it++;
                }
            }

            // Worked example: "¿qué tal?" gives es = 2 from the mark and no stop words, so best is
            // 2 with a unique winner and the result is "es". "para que" gives es = 2 and pt = 2, a
            // tie, so the method returns null.
            int best = MediaUtil.maxOf(en, fr, de, es, pt, it);
            if (best >= 2) {
                Iterable candidates = ListUtils2.listOf(new ObjectPair[]{
                        new ObjectPair("en", en),
                        new ObjectPair("fr", fr),
                        new ObjectPair("de", de),
                        new ObjectPair("es", es),
                        new ObjectPair("pt", pt),
                        new ObjectPair("it", it)
                });
                // Collects every language whose score equals best; the pair's second value is the
                // boxed int score.
                List<ObjectPair> winners = new ArrayList<>();
                for (Object object : candidates) {
                    ObjectPair candidate = (ObjectPair) object;
                    if (((Number) candidate.second).intValue() == best) {
                        winners.add(candidate);
                    }
                }
                // Only a unique best score decides the language
                if (winners.size() == 1) {
                    return (String) winners.get(0).first;
                }
            } else if (best == 1 && latinWords.size() <= 3
                    && germanChars == 0 && spanishChars == 0
                    && portugueseChars == 0 && frenchChars == 0) {
                // Short-text fallback: with at most three words, no accent points and a top score
                // of 1, only an English hit counts. "hello world" gives en = 1 and returns "en",
                // while a lone "que" gives 1 to three other languages and returns null.
                if (en == 1) {
                    return "en";
                }
            }
        }

        return null;
    }

    /**
     * An empty or null first tag is never the same language; the second tag is normalized without
     * a null check.
     */
    public static boolean isSameLanguage(String a, String b) {
        if (a == null || a.length() == 0) {
            return false;
        }
        // After normalization "zh_TW" and "zh-Hant" both read "zh-hant" and compare equal on the
        // next line.
        a = normalizeLocaleTag(a);
        b = normalizeLocaleTag(b);
        if (a.equals(b)) {
            return true;
        }
        // The bare "zh" matches any Chinese tag, but only in that argument order; "zh-hans"
        // against "zh" fails this test.
        if (a.equals("zh") && StringUtils2.startsWith(b, "zh", false)) {
            return true;
        }
        // Equality already failed above, so any remaining pair that involves a Chinese tag is
        // reported as different; script variants are never merged by primary subtag.
        if (StringUtils2.startsWith(a, "zh", false) || StringUtils2.startsWith(b, "zh", false)) {
            return a.equals(b);
        }
        // Compare only the primary language subtag
        int idx = StringUtils.indexOf(normalizeLocaleTag(a), '-', 0, 6);
        // Keeps the text before the first '-': "en-us" and "en-gb" both reduce to "en" and match.
        a = ((idx >= 0) ? a.substring(0, idx) : a);
        idx = StringUtils.indexOf(normalizeLocaleTag(b), '-', 0, 6);
        b = ((idx >= 0) ? b.substring(0, idx) : b);
        return a.equals(b);
    }

    /**
     * Returns the input unchanged unless it looks shouted; otherwise lower-cases it,
     * sentence-cases it and then restores acronyms and the pronoun I.
     */
    public static String fixAllCaps(String value) {
        int upper = 0;
        int lower = 0;
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if (Character.isUpperCase(ch)) {
                upper++;
            } else if (Character.isLowerCase(ch)) {
                lower++;
            }
        }
        // Shouted means at least four capitals and lower-case letters no more than a quarter of
        // them. "HELLO world" has 5 and 5, so it is kept; "HELLO WORLD" has 10 and 0, so it is
        // rewritten.
        boolean allCaps = upper >= 4 && (lower * 4) <= upper;
        if (!allCaps) {
            return value;
        }

        // Both passes below edit this lower-cased copy in place; the result is built from it, not
        // from value.
        char[] buffer = value.toLowerCase(Locale.ROOT).toCharArray();

        // Sentence case: capitalize the first letter after a sentence end followed by whitespace, or after a line break
        boolean atSentenceStart = false;
        // Starts true so the first letter of the text is capitalized. Afterwards it is set only by
        // a line break, by '>' or by whitespace after sentence punctuation; commas, quotes and
        // other symbols leave both flags as they are.
        boolean wordStart = true;
        for (int i = 0; i < buffer.length; i++) {
            char ch = buffer[i];
            if (Character.isLetter(ch)) {
                if (wordStart) {
                    buffer[i] = Character.toUpperCase(ch);
                }
                atSentenceStart = false;
                wordStart = false;
            } else if (ch == '.' || ch == '?' || ch == '!' || ch == '。') {
                // Punctuation alone does not start a word; the flag waits for whitespace, so
                // "v1.2" or "e.g" are not capitalized mid-token.
                atSentenceStart = true;
            } else if (ch == '\n' || ch == '\r' || ch == '>') {
                wordStart = true;
            } else if (StreamCopier.isWhitespace(ch)) {
                // Example: ". \"the" sets the flag at '.', turns it into wordStart at the space,
                // ignores the quote, and capitalizes 't'.
                if (atSentenceStart) {
                    wordStart = true;
                    atSentenceStart = false;
                }
            } else if (Character.isDigit(ch)) {
                atSentenceStart = false;
                wordStart = false;
            }
        }

        // Restore acronyms and the pronoun "I"
        int idx = 0;
        // Second pass over word runs; each iteration either skips one non-letter or jumps idx to
        // the end of a run, so the loop always advances.
        while (idx < buffer.length) {
            if (!Character.isLetter(buffer[idx])) {
                idx++;
                continue;
            }

            // A run spans letters and both apostrophe forms; a '.' is absorbed only when a letter
            // follows it, which marks the run as a dotted candidate.
            int end = idx;
            boolean acronym = false;
            while (end < buffer.length) {
                char ch = buffer[end];
                if (Character.isLetter(ch)
                        || ch == '\''
                        || ch == '’') {
                    end++;
                    continue;
                }
                // A trailing '.' as in "u.s.a." is left outside the run, so the run ends at
                // "u.s.a".
                if (ch == '.'
                        && end + 1 < buffer.length
                        && Character.isLetter(buffer[end + 1])) {
                    acronym = true;
                    end++;
                    continue;
                }
                break;
            }

            // Lower-cased again because sentence casing may already have capitalized the first
            // letter.
            String word = new String(buffer, idx, end - idx).toLowerCase(Locale.ROOT);
            // Dotted runs count as acronyms only if every part between dots is a single letter:
            // "u.s.a" becomes "U.S.A", while "v.two" stays as it is.
            if (acronym) {
                boolean isAcronym = true;
                List parts = StringUtils.split(word, new char[]{'.'});
                for (Object part : parts) {
                    if (((String) part).length() != 1) {
                        isAcronym = false;
                        break;
                    }
                }
                acronym = isAcronym;
            } else {
                acronym = (acronym || ACRONYMS.contains(word));
            }

            if (acronym) {
                for (int i = idx; i < end; i++) {
                    buffer[i] = Character.toUpperCase(buffer[i]);
                }
            } else if (word.equals("i") || StringUtils2.startsWith(word, "i'", false) || StringUtils2.startsWith(word, "i’", false)) {
                // Covers "i" and contractions such as "i'm" or "i’ll" with either apostrophe; only
                // the first letter is changed.
                buffer[idx] = 'I';
            }

            idx = end;
        }

        return new String(buffer);
    }

    /**
     * Normalizes a user-entered endpoint into a full http or https URL whose path ends in
     * /chat/completions, or returns null when it is empty or unusable.
     */
    public static String toChatCompletionsUrl(String value) {
        String s = CommonUtils.trimSecond(value, value);
        if (s.length() == 0) {
            return null;
        }

        if (!StringUtils2.startsWith(s, "http://", true) && !StringUtils2.startsWith(s, "https://", true)
                && !Pattern.compile("^[A-Za-z][A-Za-z0-9+.-]*://").matcher(s).find()) {
            s = "https://" + s;
        }

        // A parse failure is wrapped rather than rethrown, and the wrapper is mapped to null just
        // below, so malformed input yields null instead of an exception.
        Object uriObject;
        try {
            uriObject = new URI(s);
        } catch (Throwable t) {
            uriObject = new Failure(t);
        }
        URI uri = (URI) (uriObject instanceof Failure ? null : uriObject);
        if (uri == null) {
            return null;
        }

        // java.net.URI leaves the host null when the authority does not parse as a server host,
        // for example with characters not allowed in a hostname; such input is rejected.
        String hostname = uri.getHost();
        if ((hostname == null) || (hostname.length() <= 0)) {
            return null;
        }

        String protocol = uri.getScheme();
        if (protocol == null) {
            return null;
        }
        protocol = protocol.toLowerCase(Locale.US);
        if (!protocol.equals("http") && !protocol.equals("https")) {
            return null;
        }

        // The raw path keeps percent-encoding as typed; trailing slashes are trimmed so "/v1/"
        // becomes "/v1" before the suffix test.
        String rawPath = uri.getRawPath();
        String path = StringUtils.trimEnd(rawPath == null ? "" : rawPath, '/');
        // The suffix test ignores case, so "/V1/Chat/Completions" is kept as written. An empty
        // path becomes "/v1/chat/completions", and "/v1" becomes "/v1/chat/completions" because
        // the v1 segment is not added twice.
        if (!StringUtils2.endsWith(path.toLowerCase(Locale.US), "/chat/completions", false)) {
            if (path.length() == 0) {
                path = "/v1/chat/completions";
            } else {
                path = path + "/chat/completions";
            }
        }

        // getPort returns -1 when no port is given, which buildUrl omits; the fragment is not
        // passed on, so any #part is dropped.
        return buildUrl(uri.getPort(), protocol, uri.getRawUserInfo(), hostname, path, uri.getRawQuery());
    }

    /**
     * Joins the parts verbatim without encoding; path must already begin with '/', and user info,
     * port and query are appended only when present (non-empty, or a port above zero).
     */
    public static String buildUrl(int port, String protocol, String userInfo, String hostname, String path, String query) {
        StringBuilder sb = (new StringBuilder(protocol)).append("://");
        if ((userInfo != null) && (userInfo.length() != 0)) {
            sb.append(userInfo);
            sb.append('@');
        }

        sb.append(hostname);
        if (port > 0) {
            sb.append(':');
            sb.append(port);
        }

        sb.append(path);
        if ((query != null) && (query.length() != 0)) {
            sb.append('?');
            sb.append(query);
        }
        return sb.toString();
    }

    /**
     * True when the text has too few letters to classify: empty input, no letters at all, or
     * exactly one letter that is not CJK, kana or Hangul.
     */
    public static boolean isUndetectable(String value) {
        String s = CommonUtils.trimSecond(value, value);
        if (s.length() == 0) {
            return true;
        }

        // Stops as soon as a second letter is seen, so long text is not scanned to its end.
        int letterCount = 0;
        int idx = 0;
        while (idx < s.length()) {
            int cp = s.codePointAt(idx);
            if (Character.isLetter(cp)) {
                letterCount++;
                if (letterCount >= 2) {
                    return false;
                }
            }
            idx+= Character.charCount(cp);
        }

        // Zero letters, such as "123 !", is undetectable; exactly one letter goes on to the script
        // check.
        if (letterCount != 1) {
            return true;
        }

        // A single CJK character is still enough to detect the language
        int idx2 = 0;
        // Example: "好" contains one letter inside the CJK range and returns false, while "A!" has
        // one Latin letter and returns true.
        while (idx2 < s.length()) {
            int cp2 = s.codePointAt(idx2);
            if ((0x4e00 <= cp2 && cp2 < 0xa000)
                    || (0x3400 <= cp2 && cp2 < 0x4dc0)
                    || (0x3040 <= cp2 && cp2 < 0x3100)
                    || (0xac00 <= cp2 && cp2 < 0xd7b0)) {
                return false;
            }
            idx2+= Character.charCount(cp2);
        }

        return true;
    }
}
