/*
 * Checked exception with a message and an optional cause; it is package-private, so only code in
 * unnamed can name it in throws or catch clauses.
 */
package unnamed;

class ParseException2 extends Exception {

	private static final long serialVersionUID = 1L;

	public ParseException2(String message) {
		super(message);
	}
	
	public ParseException2(String message, Throwable cause) {
		super(message, cause);
	}
}
