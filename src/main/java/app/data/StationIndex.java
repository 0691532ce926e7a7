/*
 * Interface for string-key lookups that also take an int index, yielding names, keys, indices and
 * DateAndTime values.
 */
package app.data;

import java.util.Vector;

public interface StationIndex {
  String lookupName(String key, int index);

  Vector<String> listKeys();

  String normalize(String key);

  int lookupIndex(String key);

  DateAndTime setScaleMethod(String key, int index);

  DateAndTime setCamera(String key, int index);
}
