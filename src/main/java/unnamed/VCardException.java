/*
 * Checked exception VCardWriter.write throws when a contact has no usable display name.
 */
package unnamed;

/** A vCard that cannot be read or written. */
public class VCardException extends Exception {
    private static final long serialVersionUID = 1L;

    public VCardException() {
        super();
    }

    public VCardException(String message) {
        super(message);
    }
}
