package ignis.votivemenu;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Фон заглавного экрана: слои layer_sky/land/fore с параллаксом за курсором и медленным
 * дрейфом, стаи птиц в небе, логотип и поднимающиеся угольки. Дрейфы — детерминированные
 * {@code sin(время)}, без состояния, кроме сглаженной инерции курсора;
 * {@link #releaseLayers} освобождает текстуры.
 */
public final class TitleRenderer {

    private static final class_2960 LAYER_SKY = class_2960.method_60655(
            "votivemenu", "textures/gui/parallax/layer_sky.png");
    private static final class_2960 LAYER_LAND = class_2960.method_60655(
            "votivemenu", "textures/gui/parallax/layer_land.png");
    private static final class_2960 LAYER_FORE = class_2960.method_60655(
            "votivemenu", "textures/gui/parallax/layer_fore.png");

    // цвет птиц и палитра угольков
    private static final int BIRD = 0xBF1A0F0A;
    private static final int[] EMBER_COLORS = {0xFFAE5C, 0xE8823C, 0xFFC98A};
    // стая 1 (широкий клин) и 2 (компактная)
    private static final float[][] FLOCK_A = {{0, 6}, {8, 3}, {16, 0}, {24, 3.5F}, {32, 6.5F}};
    private static final float[][] FLOCK_B = {{0, 5}, {9, 1}, {18, 5.5F}};

    /** Сглаженный курсор [-1..1] и время прошлого кадра для dt. */
    private static float curX, curY;
    private static long lastTime;

    /** Начало затемнения при открытии; {@code -1} — затемнения нет. */
    private static long fadeInStart = -1L;

    private TitleRenderer() {}

    /** Запускает затемнение при открытии меню. */
    public static void beginFadeIn() {
        fadeInStart = class_156.method_658();
    }

    /**
     * Оверлей открытия: тёмная заливка поверх всего кадра, прозрачность спадает по {@code 1-t²}
     * за 700 мс.
     */
    public static void renderFadeIn(class_332 ctx, int width, int height) {
        if (fadeInStart < 0L) return;
        float t = (class_156.method_658() - fadeInStart) / 700.0F;
        if (t >= 1.0F) {
            fadeInStart = -1L;
            return;
        }
        float a = 1.0F - t * t;
        ctx.method_25294(0, 0, width, height, (Math.round(a * 255.0F) << 24) | 0x080503);
    }

    public static void render(class_332 ctx, int width, int height, int mouseX, int mouseY) {
        scene(ctx, width, height, mouseX, mouseY, true);
    }

    /**
     * Только слои и дрейф без UI (онлайн, версия). Курсор — по центру экрана.
     */
    public static void renderBackdrop(class_332 ctx, int width, int height) {
        scene(ctx, width, height, width / 2, height / 2, false);
    }

    private static void scene(class_332 ctx, int width, int height, int mouseX, int mouseY, boolean withUi) {
        long now = class_156.method_658();
        float dt = lastTime == 0L ? 0.016F : Math.min(0.1F, (now - lastTime) / 1000.0F);
        lastTime = now;

        float targetX = ((float) mouseX / Math.max(1, width)) * 2 - 1;
        float targetY = ((float) mouseY / Math.max(1, height)) * 2 - 1;
        float k = 1 - (float) Math.exp(-dt * 6.0F);
        curX += (targetX - curX) * k;
        curY += (targetY - curY) * k;

        float maxShiftX = width * 0.018F;
        float maxShiftY = height * 0.014F;
        // дрейф растёт с шириной экрана; sky — медленнее и слабее всех, fore — быстрее и в обратную сторону
        float skyX = drift(now, 30000, width * 0.003F), skyY = drift(now, 23000, width * 0.0015F);
        float landX = drift(now, 25000, width * 0.006F), landY = drift(now, 19000, width * 0.003F);
        float foreX = -drift(now, 20000, width * 0.008F), foreY = -drift(now, 16000, width * 0.004F);

        // дальний план — небо (курсорный сдвиг 0.25×)
        VotiveUi.drawCover(ctx, LAYER_SKY, width, height, 1.09F, -curX * maxShiftX * 0.25F + skyX, -curY * maxShiftY * 0.25F + skyY);
        // стаи — до гор (за горой)
        drawFlock(ctx, width, height, now, 90000, 0, 0.13F, FLOCK_A);
        drawFlock(ctx, width, height, now, 130000, 60000, 0.22F, FLOCK_B);
        VotiveUi.drawCover(ctx, LAYER_LAND, width, height, 1.11F, -curX * maxShiftX * 0.55F + landX, -curY * maxShiftY * 0.55F + landY);

        // логотип сверху по центру, ширина 21.5% экрана, пропорции — из размеров текстуры
        int[] logo = TextureLoader.ensure(VotiveUi.LOGO);
        if (logo != null) {
            int lw = Math.round(width * 0.215F), lh = Math.round((float) (lw * logo[1]) / logo[0]);
            VotiveUi.drawTexture(ctx, VotiveUi.LOGO, (width - lw) / 2, 0, lw, lh, logo[0], logo[1]);
        }

        // ближний план — полный курсорный сдвиг
        VotiveUi.drawCover(ctx, LAYER_FORE, width, height, 1.13F, -curX * maxShiftX + foreX, -curY * maxShiftY + foreY);

        // затемнение низа (30% высоты) и верха (12%) градиентом от прозрачного к тёмному
        int botH = Math.round(height * 0.30F);
        ctx.method_25296(0, height - botH, width, height, 0x000A0705, 0xC70A0705);
        int topH = Math.round(height * 0.12F);
        ctx.method_25296(0, 0, width, topH, 0x8C0A0705, 0x000A0705);

        drawEmbers(ctx, width, height, now);

        // онлайн и версия — только в кадре с UI
        if (!withUi) return;

        class_310 mc = class_310.method_1551();
        class_327 font = mc.field_1772;
        float ui = VotiveUi.uiScale(height);
        float uit = VotiveUi.textScale(ui);

        // онлайн — правый верхний угол: пульсирующая точка + «N В МИРЕ»
        Integer online = OnlinePinger.getOnline();
        if (online != null) {
            class_2561 label = class_2561.method_43470(online + " В МИРЕ").method_10862(VotiveUi.COLUS);
            float tw = font.method_27525(label) * uit;
            float tx = width - 8 * ui - tw;
            float ty = 7 * ui;
            // точка перед строкой, прозрачность пульсирует с периодом 3.6 с
            float pulse = 0.45F + 0.55F * (0.5F + 0.5F * (float) Math.sin(now * Math.PI * 2 / 3600.0));
            int dot = Math.max(1, Math.round(3 * ui));
            int dx = Math.round(tx - 8 * ui);
            int dy = Math.round(ty + (9 * ui - dot) / 2);
            ctx.method_25294(dx, dy, dx + dot, dy + dot, Math.round(pulse * 255) << 24 | 0x9CBF6B);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(VotiveUi.snap(tx), VotiveUi.snap(ty), 0.0F);
            ctx.method_51448().method_22905(uit, uit, 1.0F);
            ctx.method_51439(font, label, 0, 0, 0xFFCFC5B8, true);
            ctx.method_51448().method_22909();
        }

        // версия игры и имя игрока — левый нижний угол
        class_2561 ver = class_2561.method_43470(mc.method_1515() + " · " + mc.method_1548().method_1676()).method_10862(VotiveUi.COLUS);
        ctx.method_51448().method_22903();
        ctx.method_51448().method_46416(VotiveUi.snap(6 * ui), VotiveUi.snap(height - 9 * uit - 5 * ui), 0.0F);
        ctx.method_51448().method_22905(uit, uit, 1.0F);
        ctx.method_51439(font, ver, 0, 0, 0x80CFC5B8, true);
        ctx.method_51448().method_22909();
    }

    /** Освобождает текстуры слоёв и логотипа. */
    public static void releaseLayers() {
        TextureLoader.release(LAYER_SKY);
        TextureLoader.release(LAYER_LAND);
        TextureLoader.release(LAYER_FORE);
        TextureLoader.release(VotiveUi.LOGO);
    }

    /** Малый детерминированный дрейф: {@code amp · sin(2π·now/periodMs)}. */
    private static float drift(long now, int periodMs, float amp) {
        return (float) Math.sin(now * 2.0 * Math.PI / periodMs) * amp;
    }

    /** Угольки: 12 точек поднимаются от низа экрана, быстро вспыхивают и линейно гаснут. */
    private static void drawEmbers(class_332 ctx, int width, int height, long now) {
        final int COUNT = 12;
        for (int i = 0; i < COUNT; i++) {
            float life = 5500.0F + hash(i, 1) * 3500.0F;     // цикл 5.5…9с
            long phase = (long) (hash(i, 2) * life);
            float p = ((now + phase) % (long) life) / life;
            float alpha;
            if (p < 0.12F) alpha = 0.75F * (p / 0.12F);      // вспыхнула
            else alpha = 0.75F * (1.0F - (p - 0.12F) / 0.88F); // погасла
            if (alpha <= 0.02F) continue;
            float baseX = width * ((i + 0.5F + (hash(i, 3) - 0.5F) * 0.8F) / COUNT);
            float drift = (hash(i, 4) - 0.5F) * 2.0F * width * 0.020F * p; // дрейф вбок по ходу подъёма
            float baseY = height * (0.84F + hash(i, 5) * 0.10F);              // старт внизу
            int size = hash(i, 6) > 0.55F ? 2 : 1;                            // 1px и иногда 2px
            int x = Math.round(baseX + drift);
            int y = Math.round(baseY - height * 0.15F * p);                   // поднимается на 15% экрана вверх
            ctx.method_25294(x, y, x + size, y + size, (Math.round(alpha * 255) << 24) | EMBER_COLORS[i % 3]);
        }
    }

    /** Детерминированный хеш {@code (i,salt)} → [0,1): стабильные «случайности» без состояния. */
    private static float hash(int i, int salt) {
        int h = i * 374761393 + salt * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        h = h ^ (h >>> 16);
        return (h & 0x7FFFFFFF) / (float) 0x7FFFFFFF;
    }

    /** Стая в небе: один пролёт слева направо за период, со сдвигом по времени. */
    private static void drawFlock(class_332 ctx, int width, int height, long now, int periodMs, int phaseMs, float topFrac, float[][] birds) {
        float t = ((now + phaseMs) % periodMs) / (float) periodMs;
        float activeF = 0.11F;                               // пролёт = 11% цикла → ~10-15с при периоде 90-130с
        if (t > activeF) return;
        float tc = t / activeF;
        float front = width * (-0.10F + tc * 1.14F);
        float baseY = height * topFrac;
        float refW = 440.0F;
        float u = width / refW;                              // масштаб стаи по ширине экрана
        for (int j = 0; j < birds.length; j++) {
            float sy = (float) Math.sin(now / 3000.0 * Math.PI + j * 1.3) * u * 0.5F; // волна по высоте
            float flap = (float) Math.sin(now / 1500.0 * Math.PI * 2 + j * 1.7);       // взмах с периодом 1.5 с
            drawBird(ctx, front + birds[j][0] * u, baseY + birds[j][1] * u + sy, u, flap);
        }
    }

    /** Птица-галочка: туловище + 2 крыла из трёх отрезков, концы поднимаются на {@code flap}. */
    private static void drawBird(class_332 ctx, float cx, float cy, float u, float flap) {
        int t = Math.max(1, Math.round(0.9F * u));
        float a1 = (0.50F + 0.55F * flap) * u;
        float a2 = (0.95F + 1.10F * flap) * u;
        float a3 = (1.15F + 1.60F * flap) * u;
        float r = 0.7F * u;
        int bx0 = Math.round(cx - r), bx1 = Math.round(cx + r), by = Math.round(cy);
        ctx.method_25294(bx0, by, Math.max(bx1, bx0 + 1), by + t, BIRD); // тело
        for (int s = -1; s <= 1; s += 2) {
            wingSeg(ctx, cx + s * r, cy, cx + s * 1.9F * u, cy - a1, t);
            wingSeg(ctx, cx + s * 1.9F * u, cy - a1, cx + s * 2.8F * u, cy - a2, t);
            wingSeg(ctx, cx + s * 2.8F * u, cy - a2, cx + s * 3.5F * u, cy - a3, t);
        }
    }

    /** Отрезок крыла: ось-параллельный прямоугольник, охватывающий концы, толщиной {@code t}. */
    private static void wingSeg(class_332 ctx, float xa, float ya, float xb, float yb, int t) {
        int x0 = Math.round(Math.min(xa, xb)), x1 = Math.round(Math.max(xa, xb));
        int y0 = Math.round(Math.min(ya, yb)), y1 = Math.round(Math.max(ya, yb)) + t;
        ctx.method_25294(x0, y0, Math.max(x1, x0 + 1), y1, BIRD);
    }
}
