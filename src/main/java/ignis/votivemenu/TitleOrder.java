package ignis.votivemenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Сборка порядка кнопок и расчёт раскладки ряда. Чистая логика, без Minecraft.
 */
public final class TitleOrder {
    private TitleOrder() {}

    /** id кнопки хвоста «votivess». */
    public static final String VOTIVESS = "votivess";

    /** id кнопки хвоста «replay». */
    public static final String REPLAY = "replay";

    /** Фиксированный порядок хвоста ряда: добавляется после остальных кнопок. */
    public static final List<String> TAIL = List.of(REPLAY, VOTIVESS);

    /** Раскладка ряда: итоговый pad, левый X и ширина каждого члена. */
    public record Row(int pad, int[] xs, int[] ws) {
        public int x0() {
            return xs.length == 0 ? 0 : xs[0];
        }

        public int end() {
            return xs.length == 0 ? 0 : xs[xs.length - 1] + ws[ws.length - 1];
        }
    }

    /**
     * Подбирает единый {@code pad} для всех членов ряда (не больше {@code pad} и так, чтобы ряд
     * влез в {@code maxRowW}), ставит член {@code hero} по центру экрана и клампит ряд в поля
     * {@code margin}. {@code null}, если ряд не влезает даже с {@code minPad}.
     */
    public static Row fitRow(int[] texts, int hero, int screenW, int gap, int margin,
            int maxRowW, int pad, int minPad) {
        return fitRow(texts, hero, -1, 0, screenW, gap, margin, maxRowW, pad, minPad);
    }

    /**
     * То же, но пару {@code pairAt}/{@code pairAt+1} ведёт как один слот: между ними нет обычного
     * {@code gap}, вместо него у каждого члена пары свой зазор {@code inner}, а {@code pad} делится
     * между ними пополам. {@code pairAt<0} — без пары.
     */
    public static Row fitRow(int[] texts, int hero, int pairAt, int inner, int screenW, int gap,
            int margin, int maxRowW, int pad, int minPad) {
        int n = texts.length;
        if (n == 0) return new Row(pad, new int[0], new int[0]);
        boolean pair = pairAt >= 0 && pairAt + 1 < n;
        // sumText — суммарная ширина текста; units — число слотов, получающих pad (пара — один слот);
        // fixed — то, что pad не меняет: текст, два зазора inner пары и обычные щели между слотами.
        int sumText = 0;
        for (int t : texts) sumText += t;
        int units = n - (pair ? 1 : 0);
        int fixed = sumText + (pair ? 2 * inner : 0) + gap * (n - 1 - (pair ? 1 : 0));
        int usePad = Math.min(pad, (maxRowW - fixed) / units);
        if (usePad < minPad) return null;
        int[] ws = new int[n];
        int[] gapAfter = new int[n];
        for (int i = 0; i < n; i++) {
            if (pair && i == pairAt) ws[i] = texts[i] + (usePad + 1) / 2 + inner;       // якорь: половина пада + зазор до сателлита
            else if (pair && i == pairAt + 1) ws[i] = inner + texts[i] + usePad / 2;    // сателлит: зазор от якоря + вторая половина пада
            else ws[i] = texts[i] + usePad;
            gapAfter[i] = (i == n - 1 || (pair && i == pairAt)) ? 0 : gap;             // в паре обычного gap нет (его замена inner уже в ws)
        }
        // Полная ширина ряда и смещение hero от его начала.
        int rowW = 0, before = 0;
        for (int i = 0; i < n; i++) {
            if (i == hero) before = rowW;
            rowW += ws[i] + gapAfter[i];
        }
        int x0 = (screenW - ws[hero]) / 2 - before;
        x0 = Math.max(margin, Math.min(x0, screenW - margin - rowW));
        int[] xs = new int[n];
        int x = x0;
        for (int i = 0; i < n; i++) {
            xs[i] = x;
            x += ws[i] + gapAfter[i];
        }
        return new Row(usePad, xs, ws);
    }

    /**
     * Индекс левого члена пары {@code a}/{@code b} в {@code row}, если они там соседи; иначе {@code -1}
     * (в том числе если любой из них {@code null}).
     */
    public static <T> int pairAt(List<T> row, T a, T b) {
        if (a == null || b == null) return -1;
        int i = row.indexOf(a);
        int j = row.indexOf(b);
        return (i >= 0 && j >= 0 && Math.abs(i - j) == 1) ? Math.min(i, j) : -1;
    }

    /**
     * Копия {@code others} (переданный список не меняется), к которой в порядке {@link #TAIL}
     * добавлены имеющиеся кнопки хвоста.
     */
    public static <T> List<T> arrange(
            List<T> others,
            Map<String, T> tail) {
        List<T> out = new ArrayList<>(others);
        for (String id : TAIL) {
            T w = tail.get(id);
            if (w != null) out.add(w);
        }
        return out;
    }
}
