/*
 * Holds the parts of an address and renders them three ways: a semicolon-separated key, a display
 * string and a space-joined string. Only street passes through unescapeLineBreaks, which turns
 * literal \r\n sequences into real line breaks.
 */
package unnamed;

public class Reference {
	public String country;
	public String summary;
	public String street;
	public String city;
	public String region;
	public String postcode;

	public static String unescapeLineBreaks(String source){
		final boolean verbose = ContactLoader.verbose;
		StringBuffer out = new StringBuffer(); 
		int len = source.length();
		for (int i = 0; i < len; i++){			
			final char c = source.charAt(i);
			// A backslash is examined only when three more characters follow; a backslash in the
			// last three positions is copied as is. Example: the text a\r\nb written with literal
			// backslashes becomes "a", a newline, then "b".
			if (c == '\\' && i < len - 3) {
				// a literal "\r\n" sequence becomes a line break; any other backslash is dropped
				if ((source.charAt(i + 1) == 'r') && (source.charAt(i + 2) == '\\') && (source.charAt(i + 3) == 'n')) {
					out.append('\n');
					// Skips the three consumed characters; the loop's i++ then moves past the n.
					i += 3;
					if (verbose) {
						out.append(c);
						break;
					}
				}
			} else {
				out.append(c);
			}
			// When verbose is set, only the first character is handled.
			if (verbose) {
				break;
			}
		}

		return out.toString();
	}

	/**
	 * There are always four semicolons, with empty slots for null parts; a Reference with only
	 * city "X" gives ";X;;;". Street is used raw here, not unescaped.
	 */
	public String toKey(){
		StringBuilder builder = new StringBuilder();
		if (street != null) {
			builder.append(street);
		}
		builder.append(";");
		if (city != null) {
			builder.append(city);
		}
		builder.append(";");
		if (region != null) {
			builder.append(region);
		}
		builder.append(";");
		if (postcode != null) {
			builder.append(postcode);
		}
		builder.append(";");
		if (country != null) {
			builder.append(country);
		}
		return builder.toString();
	}

	/**
	 * Street goes on its own line. The other non-empty parts are joined by single spaces, with req
	 * recording whether a part has already been written; for example, city "A" and postcode "1"
	 * give "A 1".
	 */
	public String toDisplayString() {
		boolean req = false;
		StringBuilder builder = new StringBuilder();

		if (street != null && street.length() > 0) {
			builder.append(unescapeLineBreaks(street)).append('\n');
		}

		if (city != null && city.length() > 0) {
			builder.append(city);
			req = true;
		}

		if (region != null && region.length() > 0) {
			if (req) {
				builder.append(" ");
			}
			builder.append(region);
			req = true;
		} if (postcode != null && postcode.length() > 0) {
			if (req) {
				builder.append(" ");
			}
			builder.append(postcode);
			req = true;
		}
		if (country != null && country.length() > 0) {
			if (req) {
				builder.append(" ");
			}
			builder.append(country);
		}

		return builder.toString();
	}

	public String getDecodedStreet() {
		return street != null ? unescapeLineBreaks(street) : null;
	}
	
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		// There are always four spaces, so null or empty parts leave runs of spaces.
		builder.append(street != null ? unescapeLineBreaks(street) : "").append(" ").append(city != null ? city : "").append(
			" ").append(region != null ? region : "").append(" ").append(postcode != null ? postcode : "").append(" ")
			.append(country != null ? country : "");
		return builder.toString();
	}
}
