/*
 * Finds URL-like text with regular expressions built once in the static initializer, then returns
 * the first hit, returns every distinct hit, or marks hits as clickable spans. linkify,
 * findFirstUrl and extractUrls filter each match the same way: it must not follow '@', isExcluded
 * must reject its capture group 3, and isLinkCandidate must accept it. Hits are rewritten by
 * normalizePrefix so that a known prefix has its canonical spelling. Log.forceConsole is read once
 * per call; when nonzero, these filters are bypassed and loops stop after the first match or
 * prefix checked.
 */
package com.lanvedor.util;

import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.gb.atnfas.GB;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkUtils {
    public static final Pattern domainPattern;
    public static final Pattern emailPattern;
    private static final Pattern excludePattern;
    private static final Pattern[] exclusionPatterns;
    /**
     * Six scheme prefixes; startsWithScheme tests all of them case-sensitively, so their order
     * does not change its result.
     */
    private static final String[] schemes;
    public static final Pattern urlPattern;
    /**
     * Order matters: index 0 is what normalizePrefix prepends to a URL that starts with none of
     * these.
     */
    private static final String[] canonicalPrefixes;

    /**
     * Returns null when no match qualifies; otherwise the raw hit from findFirstUrl, with its
     * prefix recased to the canonical spelling.
     */
    public static String extractUrl(String text) {
        String url = findFirstUrl(text);
        return url != null ? normalizeUrl(url) : null;
    }

    /**
     * Returns whether at least one span was added. Each span covers the raw matched text, but its
     * URL is the normalized form.
     */
    public static boolean linkify(Spannable s) {
        int forceConsole = Log.forceConsole;
        boolean found = false;
        Matcher m = urlPattern.matcher(s);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            // Skipping matches right after '@' keeps the domain part of an email address from
            // being linked.
            if (((start == 0 || s.charAt(start - 1) != '@') || forceConsole != 0) && (!isExcluded(m.group(3)) || forceConsole != 0)) {
                String url = m.group(0);
                if (isLinkCandidate(url) || forceConsole != 0) {
                    int end2;
                    // A single '/' right after the match is pulled into the span, e.g. a match at
                    // 4..15 followed by '/' gets the span 4..16; the bounds check avoids reading
                    // past the end.
                    if (s.length() <= end || s.charAt(end) != '/') {
                        end2 = end;
                    } else {
                        end2 = end + 1;
                    }
                    applyLinkSpan(normalizePrefix(url, canonicalPrefixes), start, end2, s);
                    found = true;
                    if (forceConsole != 0) {
                        return true;
                    }
                } else {
                    continue;
                }
            }
        }
        return found;
    }

    /**
     * Returns true on the first match whose group 3 isExcluded returns true for, including a null
     * group. It does not apply the '@' or candidate checks used by the other scanners.
     */
    public static boolean containsLink(CharSequence s) {
        Matcher m = urlPattern.matcher(s);
        while (m.find()) {
            if (isExcluded(m.group(3))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null prefix counts as excluded, so matches without group 3 are dropped by callers that
     * negate this. Otherwise any exclusion pattern found anywhere in the prefix is enough.
     */
    private static boolean isExcluded(String prefix) {
        if (prefix != null) {
            for (Pattern p : exclusionPatterns) {
                if (p.matcher(prefix).find()) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean startsWithScheme(String url) {
        return url.startsWith(schemes[4]) || url.startsWith(schemes[3]) || url.startsWith(schemes[2]) || url.startsWith(schemes[1]) || url.startsWith(schemes[5]) || url.startsWith(schemes[0]);
    }

    /**
     * Unlike extractUrl, this returns the match unnormalized, and only when it already begins,
     * ignoring case, with one of canonicalPrefixes. Matches that pass the other filters but lack
     * such a prefix are skipped, and scanning continues.
     */
    public static String findFirstUrl(String text) {
        int forceConsole = Log.forceConsole;
        Matcher m = urlPattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            if ((start == 0 || text.charAt(start - 1) != '@') || forceConsole != 0) {
                if (!isExcluded(m.group(3)) || forceConsole != 0) {
                    String url = m.group(0);
                    if (isLinkCandidate(url) || forceConsole != 0) {
                        for (String prefix : canonicalPrefixes) {
                            if (url.regionMatches(true, 0, prefix, 0, prefix.length())) {
                                return url;
                            }
                            if (forceConsole != 0) {
                                break;
                            }
                        }
                        if (forceConsole != 0) {
                            return null;
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return null;
    }

    private static void applyLinkSpan(String uri, int start, int end, Spannable spannable) {
        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the span
        // does not join the link.
        spannable.setSpan(new URLSpan(uri), start, end, 33);
    }

    private static final String normalizePrefix(String url, String[] knownPrefixes) {
        // Starts true so that breaking out after a prefix match skips the prepend at the end. Only
        // an exhausted loop copies foundCaseInsensitive, which stays false unless forceConsole is
        // nonzero.
        boolean prefixFound = true;
        int forceConsole = Log.forceConsole;
        boolean foundCaseInsensitive = false;
        String normalized = url;
        int i = 0;
        while (true) {
            if (i >= knownPrefixes.length) {
                prefixFound = foundCaseInsensitive;
                break;
            }
            // The first prefix that matches ignoring case wins. An exact-case match leaves the URL
            // untouched; a differing case, e.g. "ABC…" against canonical "abc", has those leading
            // characters replaced.
            if (normalized.regionMatches(true, 0, knownPrefixes[i], 0, knownPrefixes[i].length())) {
                if (normalized.regionMatches(false, 0, knownPrefixes[i], 0, knownPrefixes[i].length())) {
                    break;
                }
                // Replace the prefix with its canonical spelling
                normalized = knownPrefixes[i] + normalized.substring(knownPrefixes[i].length());
                if (forceConsole == 0) {
                    break;
                }
                foundCaseInsensitive = true;
            }
            i++;
            if (forceConsole != 0) {
                prefixFound = foundCaseInsensitive;
                break;
            }
        }
        // No prefix matched, so the first canonical prefix is prepended: a URL starting with none
        // of P0..P2 becomes P0 + url.
        return !prefixFound ? knownPrefixes[0] + normalized : normalized;
    }

    public static final String normalizeUrl(String url) {
        return normalizePrefix(url, canonicalPrefixes);
    }

    /**
     * A match qualifies if it starts with an explicit scheme or contains a domainPattern hit
     * anywhere, since find is used rather than matches.
     */
    private static boolean isLinkCandidate(String url) {
        return startsWithScheme(url) || domainPattern.matcher(url).find();
    }

    /**
     * Returns null for null or empty text and also when nothing qualifies, so callers must check
     * for null. Otherwise it returns URLs in order of first appearance.
     */
    public static ArrayList extractUrls(String text) {
        int forceConsole = Log.forceConsole;
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        ArrayList<String> results = null;
        Matcher m = urlPattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            if ((start == 0 || text.charAt(start - 1) != '@') || forceConsole != 0) {
                if (!isExcluded(m.group(3)) || forceConsole != 0) {
                    String url = m.group(0);
                    if (isLinkCandidate(url) || forceConsole != 0) {
                        int length = canonicalPrefixes.length;
                        boolean matched = false;
                        int i = 0;
                        while (true) {
                            if (i >= length) {
                                break;
                            }
                            String prefix = canonicalPrefixes[i];
                            if (!url.regionMatches(true, 0, prefix, 0, prefix.length())) {
                                i++;
                                if (forceConsole != 0) {
                                    break;
                                }
                            } else {
                                matched = true;
                                break;
                            }
                        }
                        // Matches that do not begin with a canonical prefix are skipped, as in
                        // findFirstUrl.
                        if (!matched && forceConsole == 0) {
                            continue;
                        } else {
                            if (results == null) {
                                results = new ArrayList<>();
                            }
                            String normalizedUrl = normalizeUrl(url);
                            // Duplicates are judged after normalization, so two matches that
                            // differ only in prefix case give one entry.
                            if (!results.contains(normalizedUrl)) {
                                results.add(normalizedUrl);
                            }
                            if (forceConsole != 0) {
                                break;
                            }
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        return results;
    }

    static {
        // Builds every table and pattern once at class load. Later methods only read them.
        String[] strArr = new String[6];
        strArr[0] = decodeChars(toPaddedChars(""));
        strArr[1] = decodeChars(toPaddedChars(""));
        strArr[2] = decodeChars(toPaddedChars(""));
        strArr[3] = decodeChars(toPaddedChars(""));
        strArr[4] = decodeChars(toPaddedChars(""));
        strArr[5] = decodeChars(toPaddedChars(""));
        schemes = strArr;
        excludePattern = Pattern.compile(decodeChars(toPaddedChars("")));
        // Concatenating a Pattern uses its toString, so excludePattern's source text is embedded
        // in emailPattern.
        emailPattern = Pattern.compile(decodeChars(toPaddedChars("")) + excludePattern + "");
        urlPattern = Pattern.compile(decodeChars(toPaddedChars("")));
        domainPattern = Pattern.compile(decodeChars(toPaddedChars("")));
        String[] prefixArr = new String[3];
        prefixArr[0] = decodeChars(toPaddedChars(""));
        prefixArr[1] = decodeChars(toPaddedChars(""));
        prefixArr[2] = decodeChars(toPaddedChars(""));
        canonicalPrefixes = prefixArr;
        Pattern[] patternArr = new Pattern[1];
        // Flag 2 is Pattern.CASE_INSENSITIVE, so exclusion ignores letter case.
        patternArr[0] = Pattern.compile(decodeChars(toPaddedChars("")), 2);
        exclusionPatterns = patternArr;
    }

    /**
     * A single-character value has that character XORed with 31; longer values are passed through
     * as their char array.
     */
    private static char[] toPaddedChars(String value) {
        char[] keystreamChars = value.toCharArray();
        if (keystreamChars.length < 2) {
            keystreamChars[0] = (char) (keystreamChars[0] ^ 31);
        }
        return keystreamChars;
    }

    /**
     * XORs each character in place with a key chosen by i % 5: ';', 23, 'X', 'l', then 31 from the
     * initial value. For example, index 7 uses 7 % 5 = 2, so 'X'.
     */
    private static String decodeChars(char[] scrambledChars) {
        int length = scrambledChars.length;
        for (int i = 0; length > i; i++) {
            char c = scrambledChars[i];
            char k = '\u001f';
            switch (i % 5) {
                case 0:
                    k = ';';
                    break;
                case 1:
                    k = 23;
                    break;
                case 2:
                    k = 'X';
                    break;
                case 3:
                    k = 'l';
                    break;
            }
            scrambledChars[i] = (char) (c ^ k);
        }
        return GB.StartApp(new String(scrambledChars).intern());
    }

    // the name the forward of messages uses
    public static String extractLink(String text) {
        // Delegates unchanged, so the result is normalized or null exactly as from extractUrl.
        return extractUrl(text);
    }
}
