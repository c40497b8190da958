package unnamed;

import java.util.regex.Pattern;

public final class CssTokenParser {
    public static final Pattern VOICE_TAG_PATTERN = Pattern.compile("\\[voice=\"([^\"]*)\"\\]");
    public static final Pattern SIZE_PATTERN = Pattern.compile("^((?:[0-9]*\\.)?[0-9]+)(px|em|%)$");

    public final ByteReader input = new ByteReader();
    public final StringBuilder tokenBuilder = new StringBuilder();

    /**
     * Collects letters, digits and # - . _ from the current position and skips past them. It
     * returns an empty string, without moving, when the first byte is none of these; for "#id {"
     * it returns "#id" and stops at the space.
     */
    public static String readIdentifier(ByteReader input, StringBuilder tokenBuilder) {
        boolean endOfIdentifier = false;
        tokenBuilder.setLength(0);
        int cur = input.position;
        int end = input.limit;
        while (cur < end && !endOfIdentifier) {
            char c = (char)input.data[cur];
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '#'
                    || c == '-' || c == '.' || c == '_') {
                endOfIdentifier = false;
                cur++;
                tokenBuilder.append(c);
            } else {
                endOfIdentifier = true;
            }
        }
        input.skipBytes(cur - input.position);
        return tokenBuilder.toString();
    }

    public static String readToken(ByteReader input, StringBuilder tokenBuilder) {
        skipWhitespaceAndComments(input);
        if (input.bytesLeft() == 0) {
            return null;
        }

        String token = readIdentifier(input, tokenBuilder);
        if (!token.isEmpty()) {
            return token;
        }

        // Each byte is read as one char, so a byte outside the identifier set comes back on its
        // own.
        return "" + (char) input.readUnsignedByte();
    }

    public static void skipWhitespaceAndComments(ByteReader input) {
        boolean keepSkipping = true;
        while (input.bytesLeft() > 0 && keepSkipping) {
            char mightBeSpaceChar = (char)input.data[input.position];
            if (mightBeSpaceChar == '\t' || mightBeSpaceChar == '\n' || mightBeSpaceChar == '\f'
                    || mightBeSpaceChar == '\r' || mightBeSpaceChar == ' ') {
                input.skipBytes(1);
            } else {
                int cur = input.position;
                int end = input.limit;
                if (cur + 2 <= end && (char)input.data[cur] == '/' && (char)input.data[cur + 1] == '*') {
                    // Skip to just past the closing "*/", or to the end if the comment is unterminated.
                    cur += 2;
                    while (cur + 1 < end) {
                        if ((char)input.data[cur] == '*' && (char)input.data[cur + 1] == '/') {
                            cur += 2;
                            // Setting end to cur both ends the loop and marks how far to skip.
                            end = cur;
                        } else {
                            cur += 1;
                        }
                    }
                    input.skipBytes(end - input.position);
                } else {
                    keepSkipping = false;
                }
            }
        }
    }
}
