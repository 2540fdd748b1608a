/*
 * Expands a DASH URL template by splitting it on '$'. Text outside '$' pairs is copied as is. Each
 * enclosed identifier is replaced by the id, segment number, bitrate or time, formatted with its
 * %0Nd suffix or plain %d.
 */
package unnamed;

import java.util.Locale;

/** A DASH URL template with $RepresentationID$, $Number$, $Bandwidth$, $Time$ (each may add %0Nd) and $$. */
public final class UrlPattern {
    public final String template;

    public UrlPattern(String template) {
        this.template = template;
    }

    public String build(String id, long number, int bitrate, long time) {
        StringBuilder url = new StringBuilder();
        // The -1 limit keeps trailing empty parts. "a$$" becomes ["a", "", ""], so the escaped '$'
        // still yields a part.
        String[] parts = template.split("\\$", -1);
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            int width = part.indexOf('%');
            String name = width < 0 ? part : part.substring(0, width);
            String format = width < 0 ? "%d" : part.substring(width);
            // Even indexes lie outside '$' pairs, odd ones inside. For "seg-$Number%05d$.m4s" with
            // number 42, the parts are "seg-", "Number%05d" and ".m4s", giving "seg-00042.m4s".
            if (i % 2 == 0) {
                url.append(part);
            } else if (part.isEmpty()) {
                url.append('$');
            } else if (name.equals("RepresentationID")) {
                // Any width suffix on RepresentationID is ignored; the id is appended as is.
                url.append(id);
            } else if (name.equals("Number")) {
                url.append(String.format(Locale.US, format, number));
            } else if (name.equals("Bandwidth")) {
                url.append(String.format(Locale.US, format, bitrate));
            } else if (name.equals("Time")) {
                url.append(String.format(Locale.US, format, time));
            } else {
                // An unknown identifier is written back with its '$' delimiters, so it stays in
                // the URL unchanged.
                url.append('$').append(part).append('$');
            }
        }
        return url.toString();
    }
}
