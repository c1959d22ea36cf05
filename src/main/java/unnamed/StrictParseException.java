/*
 * VCardException subtype that only forwards an optional message to its superclass.
 */
package unnamed;

public class StrictParseException extends VCardException {

   public StrictParseException()
   {
      super();
   }

   public StrictParseException(String message)
   {
      super(message);
   }
}
