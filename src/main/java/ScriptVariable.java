/**
 * A variable of the script engine: declared by a "?name,value" line, read and assigned by name.
 */
public class ScriptVariable {
	String name;
	int value;
}
