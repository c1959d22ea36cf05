package unnamed;

public class LenientParseException extends VCardException {

   public LenientParseException()
   {
      super();
   }

   public LenientParseException(String message)
   {
      super(message);
   }
}
