/*
 * Plain mutable holder pairing a Class and a type code with a description, label, primary flag and
 * Reference address.
 */
package unnamed;

public class TypeInfo {
	public Class type;
	public String description;
	public Reference address;
	public int typeCode;
	public String label;
	public boolean primary;
}
