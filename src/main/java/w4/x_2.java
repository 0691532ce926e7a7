package w4;

/**
 * Final subtype of JsonParseException; every constructor only forwards to the superclass.
 */
public final class x_2 extends com.google.gson.JsonParseException {

  private static final long serialVersionUID = 1L;

  public x_2(String message) {
    super(message);
  }

  public x_2(String message, Throwable cause) {
    super(message, cause);
  }

  public x_2(Throwable cause) {
    super(cause);
  }
}
