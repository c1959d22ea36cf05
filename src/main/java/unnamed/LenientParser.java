/*
 * Changes four hooks of StandardParser: folded lines lose their first character, unreadable lines
 * are dropped instead of failing, errors become LenientParseException, and unescaping handles
 * every backslash pair.
 */
package unnamed;

/**
 * Reads vCard 3.0 text (TYPE=a,b parameters, "b" encoding, backslash escapes \n \, \; \\) and also takes 2.1 forms.
 * Lines it cannot read are skipped; only an entity left open is an error ({@link LenientParseException}).
 */
public class LenientParser extends StandardParser {

    /** RFC 2425 folding: the one white-space character that starts a folded line is not part of the value. */
    @Override
    protected String unfold(String raw) {
        // Only called for lines that begin with a space or tab, so the character removed is that
        // white space.
        return raw.substring(1);
    }

    @Override
    protected ContactRecord malformed(String line) {
        // Returning null makes parseLine give null, and parse then skips the line.
        return null;
    }

    @Override
    protected VCardException error(String message) {
        return new LenientParseException(message);
    }

    @Override
    protected String unescape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char next = s.charAt(++i);
                // \n or \N becomes a newline; any other escaped character stands for itself, so \,
                // gives a comma. A lone trailing backslash is kept.
                out.append(next == 'n' || next == 'N' ? '\n' : next);
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
