/*
 * Collects RawEntity objects as the parser reports BEGIN, property and END lines. entities lists
 * every entity in the order it began, while the open stack tracks nesting so records go to the
 * innermost block. Calls must nest properly, and addRecord needs an open entity.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Takes what a parser reads and keeps the entities it makes, in order; nested entities are kept too. */
public class ParseCallback {
    public List entities = new ArrayList();
    private final ArrayList open = new ArrayList();

    public void startEntity(String kind) {
        RawEntity entity = new RawEntity(kind);
        entities.add(entity);
        open.add(entity);
    }

    /** Closes the innermost open entity; false when none of that kind is open. */
    public boolean endEntity(String kind) {
        // Kinds are compared ignoring case, so BEGIN:VCARD is closed by END:vcard.
        if (open.isEmpty() || !((RawEntity) open.get(open.size() - 1)).kind.equalsIgnoreCase(kind)) {
            return false;
        }
        open.remove(open.size() - 1);
        return true;
    }

    public void addRecord(ContactRecord record) {
        ((RawEntity) open.get(open.size() - 1)).records.add(record);
    }

    public boolean inEntity() {
        return !open.isEmpty();
    }
}
