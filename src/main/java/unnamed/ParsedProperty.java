/*
 * Plain mutable holder for a company, a title, a type code and a primary flag, with no behavior.
 */
package unnamed;

public class ParsedProperty {
	public String company;
	public int type;
	public String title;
	public boolean primary;
}
