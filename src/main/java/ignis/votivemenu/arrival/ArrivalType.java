package ignis.votivemenu.arrival;

/**
 * One passage typed out letter by letter.
 *
 * <p>Punctuation beats shape the rhythm: a comma waits a beat, a full stop longer. Spaces do
 * not take time.</p>
 *
 * <p>{@link #takeNewLetters} reports whether any visible letter came due since the last call, so
 * one tap goes out even when several elapsed while the client hitched.</p>
 */
final class ArrivalType {

  private static final long PER_LETTER = 42;
  private static final long AFTER_COMMA = 140;
  private static final long AFTER_STOP = 260;
  /** How long a single letter takes to fade in. */
  private static final long FADE = 170;

  final String text;
  /** Absolute start time in ms. */
  final long start;
  private final long[] at; // ms at which each char begins appearing
  private int heard;

  /** Layout kept by the renderer. */
  float layoutScale;
  float[] layoutX;

  private ArrivalType(String text, long start, long[] at) {
    this.text = text;
    this.start = start;
    this.at = at;
  }

  static ArrivalType of(String text, long start) {
    long[] at = new long[text.length()];
    long t = 0;
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      at[i] = t;
      if (ch == ' ') continue;
      t += PER_LETTER;
      if (ch == ',' || ch == ';' || ch == '—') t += AFTER_COMMA;
      else if (ch == '.' || ch == '!' || ch == '?' || ch == '…') t += AFTER_STOP;
    }
    return new ArrivalType(text, start, at);
  }

  /** Opacity of letter {@code i} at the given instant; eased so arrivals never pop. */
  float alpha(int i, long now) {
    return ArrivalDraw.ease((now - start - at[i]) / (float) FADE);
  }

  /** Total time to type the whole passage, fade included. */
  long endMs() {
    return at.length == 0 ? 0 : at[at.length - 1] + FADE;
  }

  /** True exactly once for each batch of newly-due visible letters. */
  boolean takeNewLetters(long now) {
    int shown = heard;
    while (shown < at.length && now - start >= at[shown]) shown++;
    boolean fresh = false;
    for (int i = heard; i < shown; i++) if (text.charAt(i) != ' ') fresh = true;
    heard = shown;
    return fresh;
  }
}
