package unnamed;

public class ParsedProperty {
	public String label;
	public int type;
	public String text;
	public boolean enabled;
}
