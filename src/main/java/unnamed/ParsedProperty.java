package unnamed;

public class ParsedProperty {
	public String label;
	public int index;
	public String text;
	public boolean enabled;
}
