package unnamed;

public class TypeInfo {
	public Class type;
	public String description;
	public Reference handler;
	public int typeCode;
	public String label;
	public boolean primary;
}
