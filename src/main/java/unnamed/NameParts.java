/*
 * Plain mutable holder of name strings; every field starts null and nothing here checks or fills
 * them.
 */
package unnamed;

/** The parts of a contact's name, as a vCard's N, FN, NICKNAME and SOUND/X-PHONETIC lines give them. */
public class NameParts {
    public String displayName;
    public String familyName;
    public String givenName;
    public String middleName;
    public String prefix;
    public String suffix;
    public String nickname;
    public String phoneticName;
    public String phoneticGivenName;
    public String phoneticFamilyName;
}
