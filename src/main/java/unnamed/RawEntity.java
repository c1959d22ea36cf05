/*
 * Mutable holder whose records list starts empty and receives ContactRecord objects as
 * ParseCallback adds them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** One BEGIN:kind ... END:kind block of a vCard file, with its properties in the order they stand. */
public class RawEntity {
    public String kind;
    public List records = new ArrayList();

    public RawEntity(String kind) {
        this.kind = kind;
    }
}
