package unnamed;

public class TypeInfo {
	public Class type;
	public String description;
	public Reference handler;
	public int typeCode;
	public String name;
	public boolean required;
}
