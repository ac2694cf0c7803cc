package ignis.votivemenu;

/**
 * Трассировка событий переходов между экранами в лог.
 */
public final class FlowTrace {
    private FlowTrace() {}

    public static void event(String what) {
        System.out.println("[VotiveMenu/flow] EVENT " + what);
    }
}
