/*
 * Shared empty-string default; it is not final, so reassigning it changes the value for every
 * user.
 */
package unnamed;

public class Defaults {
	public static String empty = "";
}
