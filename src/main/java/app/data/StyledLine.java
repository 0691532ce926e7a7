/*
 * Fixed line description that stores title, subtitle, code and a style, and acts as its own
 * LineStyleSource. Every color, icon and z-index getter returns 0 or null, and there is no
 * secondary style source.
 */
package app.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.TalnolorDataTypes$LineStyle;

public class StyledLine implements LineFormat, LineStyleSource {

  public final String title;
  public final String subtitle;
  public final String code;
  public final TalnolorDataTypes$LineStyle style;

  /**
   * The three-argument form always uses SOLID as the style.
   */
  public StyledLine(String title, String subtitle, String code) {
    TalnolorDataTypes$LineStyle style = TalnolorDataTypes$LineStyle.SOLID;
    this.title = title;
    this.subtitle = subtitle;
    this.code = code;
    this.style = style;
  }

  // Title, subtitle, code and the given style are all taken over.
  public StyledLine(String title, String subtitle, String code, TalnolorDataTypes$LineStyle style) {
    this.title = title;
    this.subtitle = subtitle;
    this.code = code;
    this.style = style;
  }

  @Nullable
  @Override
  public String getTitle() {
    return this.title;
  }

  @Nullable
  @Override
  public String getSubtitle() {
    return this.subtitle;
  }

  @NonNull
  @Override
  public TalnolorDataTypes$LineStyle getStyle() {
    return this.style;
  }

  @Nullable
  @Override
  public String getCode() {
    return this.code;
  }

  /**
   * Colors are fixed at 0 rather than derived from the style.
   */
  @Override
  public int getBackgroundColor() {
    return 0;
  }

  @Nullable
  @Override
  public LineStyleSource getStyleSource() {
    // Returns this object, so anyone asking for the style source gets the same title, code and
    // style back.
    return this;
  }

  @Override
  public int getForegroundColor() {
    return 0;
  }

  @Nullable
  @Override
  public String getIconName() {
    return null;
  }

  @Override
  public int getZIndex() {
    return 0;
  }

  @Nullable
  @Override
  public int getBorderColor() {
    return 0;
  }

  @Nullable
  @Override
  public LineStyleSource getSecondaryStyleSource() {
    return null;
  }

  @Override
  public int getIconResource() {
    return 0;
  }
}
