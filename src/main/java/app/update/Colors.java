/*
 * An immutable value holding six long colour values and a glass flag. Equality, hashing and text
 * output go through V.r_2 and D.m_2 helpers. withSheen is the one shown way to derive a variant:
 * it copies every field except sheen.
 */
package app.update;

public final class Colors {
  public final long canvas;

  public final long tile;

  public final long text;

  public final long accent;

  public final long onAccent;

  public final boolean glass;

  public final long sheen;

  public Colors(
      long canvas,
      long tile,
      long text,
      long accent,
      long onAccent,
      boolean glass,
      long sheen
  ) {
    this.canvas = canvas;
    this.tile = tile;
    this.text = text;
    this.accent = accent;
    this.onAccent = onAccent;
    this.glass = glass;
    this.sheen = sheen;
  }

  /**
   * Builds a new instance and leaves colors unchanged; every field except sheen comes from colors.
   */
  public static Colors withSheen(Colors colors, long sheen) {
    return new Colors(
        colors.canvas,
        colors.tile,
        colors.text,
        colors.accent,
        colors.onAccent,
        colors.glass,
        sheen
    );
  }

  public final long getAccent() {
    return accent;
  }

  public final long getText() {
    return text;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof Colors)) return false;
    Colors that = (Colors) other;
    // Each long colour field is compared with V.r_2.c rather than ==, and only glass uses a direct
    // comparison.
    if (!V.r_2.c(canvas, that.canvas)) return false;
    if (!V.r_2.c(tile, that.tile)) return false;
    if (!V.r_2.c(text, that.text)) return false;
    if (!V.r_2.c(accent, that.accent)) return false;
    if (!V.r_2.c(onAccent, that.onAccent)) return false;
    if (glass != that.glass) return false;
    if (!V.r_2.c(sheen, that.sheen)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int ignored = V.r_2.h;
    // Folds the fields in declaration order, with the running value and 31 passed to each D.m_2
    // step; sheen is added last without a further multiply.
    int r = Long.hashCode(canvas) * 31;
    r = D.m_2.d(tile, r, 31);
    r = D.m_2.d(text, r, 31);
    r = D.m_2.d(accent, r, 31);
    r = D.m_2.c(D.m_2.d(onAccent, r, 31), 31, glass);
    return Long.hashCode(sheen) + r;
  }

  @Override
  public String toString() {
    // Each long colour is rendered by V.r_2.i rather than as a raw number, and glass is printed as
    // a plain boolean.
    return "Colors(canvas=" + V.r_2.i(canvas)
        + ", tile=" + V.r_2.i(tile)
        + ", text=" + V.r_2.i(text)
        + ", accent=" + V.r_2.i(accent)
        + ", onAccent=" + V.r_2.i(onAccent)
        + ", glass=" + glass
        + ", sheen=" + V.r_2.i(sheen) + ")";
  }
}
