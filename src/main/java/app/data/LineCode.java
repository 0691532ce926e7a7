/*
 * Mutable record of five colon-separated parts; parse reads the text form and toString writes it
 * back.
 */
package app.data;

import androidx.annotation.NonNull;

public class LineCode {
  public String kind;
  public String name;
  public String group;
  public String suffix;
  public int sequence = -1;

  /**
   * Empty parts become null and the fifth part must be an integer. Example: "bus:12::x:3" gives
   * group null and sequence 3. Fewer than five parts throws ArrayIndexOutOfBoundsException.
   */
  public static LineCode parse(@NonNull String lineNumber) {
    String[] parts = lineNumber.split(":");

    LineCode ret = new LineCode();
    ret.kind = parts[0].length() > 0 ? parts[0] : null;
    ret.name = parts[1].length() > 0 ? parts[1] : null;
    ret.group = parts[2].length() > 0 ? parts[2] : null;
    ret.suffix = parts[3].length() > 0 ? parts[3] : null;
    ret.sequence = Integer.parseInt(parts[4]);

    return ret;
  }

  /**
   * Prints null parts as empty, so the example above comes back unchanged.
   */
  @NonNull
  public String toString() {
    return "" + (kind != null ? kind : "") + ":" +
        (name != null ? name : "") + ":" +
        (group != null ? group : "") + ":" +
        (suffix != null ? suffix : "") + ":" +
        sequence;
  }

}
