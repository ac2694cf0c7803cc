/*
 * Runs an arrival flow in stages: a typed greeting, a carousel of faction cards, a detail panel
 * for the picked faction, and a final typed line before the screen closes. Each frame, render
 * first advances the timeline from the clock, then eases each layer's visibility toward the
 * current stage, redraws every layer and rebuilds the hit list that clicks are tested against.
 * Server replies arrive through onAccept, onArrived and onError, which move the stage and set the
 * flags the timeline reads; the timeline sends the choice once the final line has finished typing.
 * Timing starts with attach, which render calls itself if nothing did, and warmup pre-draws texts
 * off screen a few at a time.
 */
package ignis.votivemenu.arrival;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.systems.RenderSystem;

import ignis.votivemenu.AdviceManager;
import ignis.votivemenu.ExitFade;
import ignis.votivemenu.LoadingState;
import ignis.votivemenu.TitleRenderer;
import ignis.votivemenu.VotiveLoadingRenderer;
import ignis.votivemenu.VotiveUi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1041;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_407;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_5251;
import net.minecraft.class_5481;

/**
 * Экран прибытия: приветствие, выбор фракции и финальная заставка перед
 * переходом в мир. Выбор отправляется на сервер, ответ приходит через
 * {@link #onAccept}, {@link #onArrived} и {@link #onError}.
 */
public final class ArrivalScreen extends class_437 {
    /**
     * GREET moves to CARDS through the timeline; a card click moves CARDS to PICK, and "go" moves
     * PICK to FINAL. "back" returns PICK to CARDS, while errors and offer replacement return FINAL
     * to CARDS.
     */
    private enum Stage { GREET, CARDS, PICK, FINAL }

    private static final class_2561 HOLD_TITLE = class_2561.method_43470("Добро пожаловать в Кеменлад");
    /**
     * Sizes are in units of the 880×495 layout and are multiplied by k when drawn. CARD_W and
     * CARD_GAP apply only below three factions; at three or more, cardWidth and cardGap use 248
     * and 16.
     */
    private static final float CARD_W = 342f;
    private static final float CARD_H = 361f;
    private static final float CARD_GAP = 22f;
    private static final float CARD_TOP = 104f;

    private ArrivalOffer offer;
    private Stage stage = Stage.GREET;
    /** Экран открыт поверх заставки загрузки; holdReleased — заставка уже отпущена. */
    private boolean fromHold, holdReleased;
    /**
     * Zero means not attached yet; attach, isAttached and render all test this value.
     */
    private long t0;

    // шаги и моменты приветствия
    private int step;
    /**
     * Timestamps from now(); zero means the moment has not come yet, and cardsAt > 0 is what lets
     * renderCards run at all.
     */
    private long nextAt, helloAt, arrivedAt, upAt, askAt, cardsAt;
    /**
     * Each typer stays null until its step starts; typingSound and the draw calls get null before
     * then.
     */
    private ArrivalType helloType, arrivedType, askType, doneType;
    private ArrivalOffer.Faction picked;
    /**
     * pickAt drives the art zoom, finalAt and finalEnd bound the final line, acceptAt feeds the 8
     * s fallback, blackAt starts the black fade and chooseAt starts the 7 s reply timeout.
     */
    private long pickAt, finalAt, finalEnd, acceptAt, blackAt, chooseAt;
    /**
     * Guards against sending the choice twice within one entry into the final stage; enterFinal
     * and backToCards clear it.
     */
    private boolean chooseSent;
    private long lastTick;

    /**
     * finished only ever turns true, in dismiss; render then stops drawing.
     */
    private boolean accepted, arrived, finished;
    private String revealKicker = "", revealTitle = "";
    private int revealColor = VotiveUi.ACCENT;
    private String error;
    /**
     * lastFrame is zero before the first frame, so that frame gets dt 0 and approach leaves every
     * eased value unchanged.
     */
    private long errorAt, lastFrame;

    // плавные видимости слоёв
    private float listVis = 1f, pickVis, artVis, finalVis, dimAny;
    /**
     * Hover lift per faction, 0..1, keyed by id so the values survive replaceOffer swapping in new
     * Faction objects.
     */
    private final Map<String, Float> lift = new HashMap<>();
    private String hovered;
    /**
     * scroll is the animated, fractional position; scrollTarget is the integer index of the first
     * visible card, kept within [0, maxScroll()] by scrollTo.
     */
    private float scroll;
    private int scrollTarget;

    /**
     * Rectangle in framebuffer pixels, plus an action string that act parses ("card:id", "peek:j",
     * "dot:j", "prev", "next", "go" and so on).
     */
    private record Hit(float x0, float y0, float x1, float y1, String action) {}
    /**
     * Refilled on every frame, so a click is tested against the layout of the last frame drawn.
     */
    private final List<Hit> hits = new ArrayList<>();

    ArrivalScreen(ArrivalOffer offer) {
        super(class_2561.method_43470("Прибытие"));
        this.offer = offer;
    }

    /** Повторный вызов ничего не меняет. */
    void attach(boolean fromHold) {
        // t0 != 0 also serves as the "already attached" flag, so fromHold cannot change after the
        // first call.
        if (t0 != 0) return;
        this.t0 = now();
        this.fromHold = fromHold;
        // Without a loading hold there is nothing to release later, so the release branch in
        // render is marked done up front.
        this.holdReleased = !fromHold;
        // The first greeting step fires 900 ms after attach.
        nextAt = t0 + 900;
    }

    boolean isAttached() { return t0 != 0; }

    boolean isFinished() { return finished; }

    /** Подменить предложение, сохранив выбранную фракцию, если она в нём ещё есть. */
    void replaceOffer(ArrivalOffer next) {
        // The new offer holds its own Faction objects, so the pick is carried over by id rather
        // than by reference.
        String pickedId = picked == null ? null : picked.id;
        this.offer = next;
        this.picked = pickedId == null ? null : next.faction(pickedId);

        // The new offer may have fewer factions; for example, with 5 factions and a target of 2,
        // dropping to 3 factions clamps the target to 0.
        scrollTarget = Math.min(scrollTarget, maxScroll());
        // warmup rebuilds its queue only when k differs from warmK, so zeroing warmK makes it
        // re-warm the new offer's texts at the next call.
        warmK = 0f;

        // A pick that no longer exists in the new offer drops the panel back to the cards.
        if (stage == Stage.PICK && picked == null) stage = Stage.CARDS;
        if (stage == Stage.FINAL) backToCards();
    }

    void onAccept(String json) {
        JsonObject j = null;
        // A body that fails to parse leaves j null; the faction lookup is skipped, and the reveal
        // text below then falls through to the catch branch.
        try { j = JsonParser.parseString(json).getAsJsonObject(); } catch (Exception ignored) {}

        // Принятие пришло раньше финала — входим в него сразу.
        if (stage != Stage.FINAL) {
            // An accept that comes while the cards or pick panel are shown takes the faction the
            // server named, if the current offer still has it.
            ArrivalOffer.Faction f = j != null && j.has("faction")
                ? offer.faction(j.get("faction").getAsString()) : null;
            if (f != null) picked = f;
            // enterFinal clears chooseSent and accepted, so both flags are set only after it.
            enterFinal();
        }
        // Prevents the timeline from sending a choice after the server has already accepted one.
        chooseSent = true;

        accepted = true;
        acceptAt = now();
        try {
            String title = j.has("title") ? j.get("title").getAsString() : "";
            String sub = j.has("subtitle") ? j.get("subtitle").getAsString() : "";
            // With a subtitle the title becomes the kicker: title "A", subtitle "B" gives kicker
            // "A" and title "B"; with a blank subtitle it gives kicker "Прибытие" and title "A".
            revealKicker = sub.isBlank() ? "Прибытие" : title;
            revealTitle = sub.isBlank() ? title : sub;
            // Without a pick the reveal keeps its default ACCENT color.
            if (picked != null) revealColor = picked.color;
        } catch (Exception ignored) {
            revealKicker = "Прибытие";
            revealTitle = picked == null ? "" : picked.title;
        }
    }

    /**
     * Lets the black fade start as soon as finalEnd has passed, instead of waiting 8 s after the
     * accept.
     */
    void onArrived() { arrived = true; }

    void onError(String text) {
        // renderChrome shows the message for 4.5 s after errorAt and then clears it.
        error = text;
        errorAt = now();
        // из финала возвращаемся к карточкам
        if (stage == Stage.FINAL) backToCards();
    }

    /**
     * picked is kept; only the stage change fades the pick art and final layers out. Clearing
     * chooseSent lets a later final stage send the choice again.
     */
    private void backToCards() {
        stage = Stage.CARDS;
        finalAt = 0;
        blackAt = 0;
        accepted = arrived = false;
        chooseSent = false;
    }

    @Override
    public boolean method_25422() { return false; }

    @Override
    public boolean method_25421() { return false; }

    /**
     * Every timestamp in this class comes from this clock; the constants compared against
     * differences are in milliseconds (7000 is the 7 s timeout).
     */
    private static long now() { return class_156.method_658(); }

    /**
     * For example, 5 factions with 3 visible give a maximum of 2, and 2 factions give 0, which
     * disables scrolling.
     */
    private int maxScroll() {
        return Math.max(0, offer.factions.size() - visibleCards());
    }

    /** Не больше трёх карточек на экране. */
    private int visibleCards() {
        return Math.min(offer.factions.size(), 3);
    }

    /**
     * At three or more cards the compact width lets three fit in the layout: 3·248 + 2·16 = 776 of
     * 880 units.
     */
    private float cardWidth() { return offer.factions.size() >= 3 ? 248f : CARD_W; }

    private float cardGap() { return offer.factions.size() >= 3 ? 16f : CARD_GAP; }

    /* ── ход приветствия ─────────────────────────────────────────────── */

    private void timeline(long now) {
        // step++ picks the current step and advances it, so each case runs once, when its nextAt
        // has passed.
        if (stage == Stage.GREET && now >= nextAt) {
            switch (step++) {
                // The next step waits for this line to finish typing, plus a pause.
                case 0 -> { helloAt = now; helloType = ArrivalType.of(offer.hello, now); nextAt = now + helloType.endMs() + 1000; }
                case 1 -> { arrivedAt = now; arrivedType = ArrivalType.of(offer.arrived, now); nextAt = now + arrivedType.endMs() + 1500; }
                // Step 2 only stamps upAt, which starts renderGreeting's shrink-and-rise of the
                // hello line.
                case 2 -> { upAt = now; nextAt = now + 900; }
                // Runs once, because the stage leaves GREET; setting cardsAt here is what starts
                // card rendering and its staggered intro.
                default -> { askAt = now; cardsAt = now; askType = ArrivalType.of(offer.ask, now); stage = Stage.CARDS; }
            }
        }
        if (stage == Stage.FINAL) {
            // The choice goes out 120 ms after the final line has typed out; if an accept already
            // set chooseSent, nothing is sent.
            if (!chooseSent && picked != null && now >= finalAt + doneType.endMs() + 120) {
                chooseSent = true;
                chooseAt = now;
                ArrivalNet.sendChoose(picked.id);
            }
            // chooseAt is zero when chooseSent was set by onAccept, so the timeout only covers a
            // send made by this timeline.
            if (chooseSent && !accepted && chooseAt > 0 && now - chooseAt > 7000) {
                // Ответ не пришёл за 7 секунд — возвращаемся к карточкам с ошибкой.
                onError("Сервер не ответил. Попробуй ещё раз.");
            } else if (accepted && blackAt == 0 && now >= finalEnd && (arrived || now - acceptAt > 8000)) {
                blackAt = now;
            } else if (blackAt > 0 && now - blackAt >= 850) {
                finish();
            }
        }
    }

    private void enterFinal() {
        stage = Stage.FINAL;
        finalAt = now();
        accepted = arrived = false;
        blackAt = 0;
        chooseSent = false;
        chooseAt = 0;
        doneType = ArrivalType.of(offer.done, finalAt);
        // For example, a done line that types in 600 ms gives a final stage of max(2200, 1800) =
        // 2200 ms; one that types in 3000 ms gives 4200 ms.
        finalEnd = finalAt + Math.max(2200, doneType.endMs() + 1200);
    }

    private void finish() {
        if (finished) return;
        // The reveal starts before the screen is dismissed, so it carries on after this screen is
        // gone.
        ArrivalReveal.start(revealKicker, revealTitle, revealColor);
        dismiss();
    }

    void dismiss() {
        finished = true;
        // Frees the art loaded for the cards and the pick panel.
        ArrivalArt.releaseAll();
        class_310 c = class_310.method_1551();
        // The screen is cleared only if it is still the current one, so a screen opened in the
        // meantime is not replaced.
        if (c.field_1755 == this) c.method_1507(null);
    }

    /* ── рендер ──────────────────────────────────────────────────────── */

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        if (finished) {
            // экран уже завершён — закрываем его, если он всё ещё открыт
            if (field_22787 != null && field_22787.field_1755 == this) field_22787.method_1507(null);
            return;
        }

        long now = now();
        if (t0 == 0) {
            // Without an earlier attach the screen starts as if there were no hold: it fades in
            // from dark and releases nothing.
            attach(false);
        }
        // dt is in seconds, capped at 0.1, so a stalled frame does not make the eased values jump.
        float dt = lastFrame == 0 ? 0 : Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        timeline(now);
        // Завершились в этом кадре — только чёрный экран.
        if (finished) {
            class_1041 w = class_310.method_1551().method_22683();
            ArrivalDraw.begin(ctx);
            ArrivalDraw.overlay(ctx, 0, 0, w.method_4489(), w.method_4506(), 0xFF000000, 200);
            ArrivalDraw.end(ctx);
            return;
        }

        if (field_22787 != null) {
            field_22787.method_1566().method_2000();
            field_22787.field_1705.method_34003();
        }

        // Макет 880×495 вписывается в окно в пикселях кадра, не в масштабе GUI.
        class_1041 win = class_310.method_1551().method_22683();
        double gs = win.method_4495();
        float W = win.method_4489(), H = win.method_4506();
        // Example: a 1920×1200 window gives k = min(2.18, 2.42) = 2.18, ox = 0 and oy ≈ 60, so the
        // layout is letterboxed top and bottom.
        float k = Math.min(W / 880f, H / 495f);
        float ox = (W - 880f * k) / 2f, oy = (H - 495f * k) / 2f;
        // Mouse coordinates are in GUI units; multiplying by the GUI scale puts them in the same
        // framebuffer pixels as the hit rectangles.
        float mx = (float) (mouseX * gs), my = (float) (mouseY * gs);

        // The render methods below refill the list in drawing order, which is also the order
        // clicks are checked in.
        hits.clear();

        // The rates are per second through approach; the art and final layers ease more slowly
        // (3.2) than the card list (7).
        listVis = approach(listVis, stage == Stage.GREET || stage == Stage.CARDS ? 1 : 0, dt, 7f);
        pickVis = approach(pickVis, stage == Stage.PICK ? 1 : 0, dt, 6f);
        artVis = approach(artVis, stage == Stage.PICK || stage == Stage.FINAL ? 1 : 0, dt, 3.2f);
        finalVis = approach(finalVis, stage == Stage.FINAL ? 1 : 0, dt, 3.2f);

        method_25420(ctx, mouseX, mouseY, delta);

        ArrivalDraw.begin(ctx);
        ArrivalDraw.fill(ctx, 0, 0, Math.round(W), Math.round(H), 0x8C080503);

        vignette(ctx, W, H);

        if (picked != null && artVis > 0.01f) {
            // медленное приближение арта выбранной фракции
            float zoom = 1f + 0.06f * (1 - ArrivalDraw.ease(ArrivalDraw.prog(now, pickAt, 8000)));
            ArrivalDraw.cover(ctx, ArrivalArt.of(picked), 0, 0, Math.round(W), Math.round(H), zoom, 0.4f, artVis);
            vignette(ctx, W, H);
        }

        renderGreeting(ctx, now, k, ox, oy);
        // Cards keep being drawn once they have appeared; outside CARDS, listVis fades them out
        // instead of removing them.
        if (cardsAt > 0) renderCards(ctx, now, k, ox, oy, mx, my, dt, W);

        if (picked != null && pickVis > 0.01f) {
            // Layer depths stack the pick panel (40) over the cards, the final line (60) over the
            // pick panel and the chrome (70) over both.
            ArrivalDraw.layer(ctx, 40);
            renderPick(ctx, now, k, ox, oy, mx, my, H);
            ArrivalDraw.endLayer(ctx);
        }
        if (finalVis > 0.01f) {
            ArrivalDraw.layer(ctx, 60);
            renderFinal(ctx, now, k, ox, oy, W, H);
            ArrivalDraw.endLayer(ctx);
        }

        ArrivalDraw.layer(ctx, 70);
        renderChrome(ctx, now, k, ox, oy, mx, my);
        ArrivalDraw.endLayer(ctx);
        typingSound(now);

        long since = now - t0;
        // Without a hold the screen fades in from the dark background color over 1.4 s.
        if (!fromHold && since < 1400) {
            ArrivalDraw.overlay(ctx, 0, 0, Math.round(W), Math.round(H), ArrivalDraw.argb(0x080503, 1 - ArrivalDraw.ease(since / 1400f)), 200);
        }
        if (blackAt > 0) {
            ArrivalDraw.overlay(ctx, 0, 0, Math.round(W), Math.round(H),
                ArrivalDraw.argb(0x000000, ArrivalDraw.ease(ArrivalDraw.prog(now, blackAt, 800))), 200);
        }

        ArrivalDraw.end(ctx);

        // With a hold, the loading screen is drawn again on top at depth 300 and its alpha falls
        // to zero over 900 ms.
        if (fromHold && since < 900) {
            // Заставка загрузки гаснет поверх экрана.
            ctx.method_51452();
            float a = 1 - ArrivalDraw.ease(since / 900f);
            ctx.method_51448().method_22903();
            ctx.method_51448().method_46416(0, 0, 300);
            RenderSystem.setShaderColor(1, 1, 1, a);
            VotiveLoadingRenderer.render(ctx, field_22789, field_22790, HOLD_TITLE, -1f);
            ctx.method_51452();
            // The shader color is reset to opaque so later drawing is not left faded.
            RenderSystem.setShaderColor(1, 1, 1, 1);
            ctx.method_51448().method_22909();
        } else if (!holdReleased) {
            // Заставка больше не нужна — отпускаем её ресурсы.
            holdReleased = true;
            LoadingState.closeCycle();
            TitleRenderer.releaseLayers();
            AdviceManager.releaseArt();
        }
    }

    /** Звук печати, не чаще раза в 55 мс. */
    private void typingSound(long now) {
        boolean fresh = false;
        // There is no break, so every typer is polled on each frame even after one has reported
        // new letters.
        for (ArrivalType t : new ArrivalType[]{helloType, arrivedType, askType, doneType}) {
            if (t != null && t.takeNewLetters(now)) fresh = true;
        }
        // Example: letters at 0, 30 and 60 ms play ticks at 0 and 60 only.
        if (fresh && now - lastTick >= 55) {
            lastTick = now;
            ArrivalSounds.type(offer.sfxType);
        }
    }

    /** Затемнение по краям экрана. */
    private void vignette(class_332 ctx, float W, float H) {
        int w = Math.round(W), h = Math.round(H);
        // The vignette covers the top and bottom quarters and the left and right fifths of the
        // window.
        int h4 = h / 4, w5 = w / 5;
        ArrivalDraw.gradient(ctx, 0, 0, w, h4, 0xB0060403, 0x060403);
        ArrivalDraw.gradient(ctx, 0, h - h4, w, h, 0x060403, 0xC0060403);
        VotiveUi.fillGradientH(ctx, 0, 0, w5, h, 0x99060403, 0x060403);
        VotiveUi.fillGradientH(ctx, w - w5, 0, w, h, 0x060403, 0x99060403);
    }

    private void renderGreeting(class_332 ctx, long now, float k, float ox, float oy) {
        float cx = ox + 440f * k;
        // in fades the rule in over 700 ms from helloAt; down fades the rule and the arrived line
        // out in 600 ms, half the 1200 ms rise.
        float in = ArrivalDraw.ease(ArrivalDraw.prog(now, helloAt, 700));
        float up = ArrivalDraw.ease(ArrivalDraw.prog(now, upAt, 1200));
        float down = 1 - ArrivalDraw.ease(ArrivalDraw.prog(now, upAt, 600));
        float rise = 3 * k;

        float s0 = ArrivalDraw.serif(36, k), s1 = ArrivalDraw.serif(15, k);
        // Приветствие уменьшается и поднимается наверх, уступая место вопросу.
        boolean moving = up > 0 && up < 1;
        // Outside the rise the scale is fixed at 36 or 15 units; during it the scale is
        // interpolated, and typed is told the text is moving.
        float scale = moving ? s0 + (s1 - s0) * up : (up >= 1 ? s1 : s0);
        // The hello line moves from y = 168 to y = 34 in layout units as up goes from 0 to 1.
        float hy = oy + ((168 * (1 - up) + 34 * up) * k);
        int color = ArrivalDraw.lerpRgb(ArrivalDraw.TEXT, ArrivalDraw.ACCENT, up);
        ArrivalDraw.typed(ctx, helloType, VotiveUi.SERIF, cx, hy, scale, color, listVis, rise, now, true, moving);

        float ry = oy + (218 - up * 40) * k;
        drawRuleCentered(ctx, cx, ry, k, in * down);

        float ay = oy + (232 - up * 40) * k;
        ArrivalDraw.typed(ctx, arrivedType, VotiveUi.SERIF, cx, ay, ArrivalDraw.serif(21, k), ArrivalDraw.MUTED, down, rise, now, true);

        // The question sits at y = 58, just under where the hello line ends up; askType stays null
        // until the last greeting step.
        ArrivalDraw.typed(ctx, askType, VotiveUi.SERIF, cx, oy + 58 * k, ArrivalDraw.serif(24, k), ArrivalDraw.TEXT, listVis, rise, now, true);
    }

    private void drawRuleCentered(class_332 ctx, float cx, float y, float k, float a) {
        if (a < 0.02f) return;
        float hw = 17 * k, gap = 7 * k;
        float hair = Math.max(1, Math.round(k * 0.6f));
        ArrivalDraw.fill(ctx, cx - hw - 64 * k, y, cx - hw, y + hair, ArrivalDraw.argb(ArrivalDraw.TEXT, 0.35f * a));
        ArrivalDraw.fill(ctx, cx - gap, y - k, cx + gap, y + 2 * k, ArrivalDraw.argb(ArrivalDraw.ACCENT, a));
        ArrivalDraw.fill(ctx, cx + hw, y, cx + hw + 64 * k, y + hair, ArrivalDraw.argb(ArrivalDraw.TEXT, 0.35f * a));
    }

    private void renderCards(class_332 ctx, long now, float k, float ox, float oy, float mx, float my, float dt, float W) {
        List<ArrivalOffer.Faction> list = offer.factions;
        int n = list.size();

        scroll = approach(scroll, scrollTarget, dt, 9f);
        // Snapping to the target ends the easing, so scroll settles exactly on an integer.
        if (Math.abs(scroll - scrollTarget) < 0.002f) scroll = scrollTarget;

        int vis = visibleCards();
        float cw = cardWidth(), gap = cardGap();
        float stepW = cw + gap;
        // Example: three compact cards give 776 units and winL = 52; two full cards give 2·342 +
        // 22 = 706 and winL = 87.
        float winW = vis * cw + (vis - 1) * gap;
        float winL = 440f - winW / 2f;         // левый край окна карусели в координатах макета

        // Hover and hit boxes exist only in CARDS once the list is nearly fully visible, so cards
        // cannot be clicked while fading.
        boolean interactive = stage == Stage.CARDS && listVis > 0.95f;
        int first = Math.round(scroll);
        String hover = null;

        float[] frac = new float[n];
        int[][] rect = new int[n][];
        float[] intro = new float[n];

        for (int j = 0; j < n; j++) {
            // Example: compact cards (stepW 264) with scroll = 1 put card 0 at xd = 52 − 264 =
            // −212, left of the window.
            float xd = winL + (j - scroll) * stepW;
            // Доля карточки, попавшая в окно карусели.
            float visibleW = Math.max(0, Math.min(xd + cw, winL + winW) - Math.max(xd, winL));
            frac[j] = visibleW / cw;

            // Первые карточки от текущей прокрутки появляются по очереди.
            intro[j] = ArrivalDraw.ease(ArrivalDraw.prog(now, cardsAt + 250 + Math.max(0, Math.min(3, j - first)) * 180L, 900));

            float l = lift.getOrDefault(list.get(j).id, 0f);
            int x0 = Math.round(ox + xd * k);
            int x1 = Math.round(ox + (xd + cw) * k);
            // A card rises 14 units into place during its intro and lifts another 4 units at full
            // hover.
            int y0 = Math.round(oy + (CARD_TOP + (1 - intro[j]) * 14 - 4 * l) * k);
            rect[j] = new int[]{x0, y0, x1, y0 + Math.round(CARD_H * k)};

            // Only a card that is at least 95% inside the window and has finished its intro can be
            // hovered.
            if (interactive && intro[j] >= 1 && frac[j] > 0.95f && mx >= x0 && mx < x1 && my >= rect[j][1] && my < rect[j][3]) {
                hover = list.get(j).id;
            }
        }
        hovered = hover;
        // dimAny darkens the other cards while any card is hovered; the hovered card gets 0.
        dimAny = approach(dimAny, hover != null ? 1f : 0f, dt, 8f);

        for (int j = 0; j < n; j++) {
            ArrivalOffer.Faction f = list.get(j);
            // A card partly outside the window keeps at least 25% of its alpha, so neighbors show
            // as faded previews.
            float a = intro[j] * listVis * (0.25f + 0.75f * frac[j]);
            float l = approach(lift.getOrDefault(f.id, 0f), f.id.equals(hover) ? 1f : 0f, dt, 9f);
            lift.put(f.id, l);

            int[] r = rect[j];
            // Cards that are invisible or lie entirely outside the window on screen are not drawn
            // and get no hit box.
            if (a < 0.01f || r[2] < 0 || r[0] > W) continue;
            renderCard(ctx, f, r[0], r[1], r[2], r[3], k, a, l, f.id.equals(hover) ? 0 : dimAny);
            if (interactive && intro[j] >= 1) {
                // A fully visible card picks the faction; a partly visible one only scrolls it
                // into view through "peek".
                hits.add(new Hit(r[0], r[1], r[2], r[3], frac[j] > 0.95f ? "card:" + f.id : "peek:" + j));
            }
        }

        // Arrows and dots appear only when there are more cards than fit in the window.
        if (n > vis) {
            ArrivalDraw.layer(ctx, 20);
            renderCarousel(ctx, now, k, ox, oy, mx, my, winL, winW, n, interactive);
            ArrivalDraw.endLayer(ctx);
        }
    }

    /** Стрелки по бокам окна карусели и точки-индикатор снизу. */
    private void renderCarousel(class_332 ctx, long now, float k, float ox, float oy, float mx, float my,
                                 float winL, float winW, int n, boolean interactive) {
        // Controls fade in 600 ms after the cards begin to appear.
        float a = listVis * ArrivalDraw.ease(ArrivalDraw.prog(now, cardsAt + 600, 700));
        if (a < 0.02f) return;

        float cy = oy + (CARD_TOP + CARD_H / 2f) * k;
        // Arrows sit 30 units outside the window; they are enabled by scrollTarget, so one goes
        // dull as soon as the last step is requested.
        arrow(ctx, "‹", ox + (winL - 30) * k, cy, k, a, scrollTarget > 0, "prev", mx, my, interactive);
        arrow(ctx, "›", ox + (winL + winW + 30) * k, cy, k, a, scrollTarget < maxScroll(), "next", mx, my, interactive);

        float dy = oy + 475 * k;
        float gap = 13 * k;
        float sz = Math.max(2, Math.round(5 * k));
        // Dots are centered on x = 440, 13 units apart.
        float sx = ox + 440f * k - (n - 1) * gap / 2f;
        for (int j = 0; j < n; j++) {
            // d is 1 for indices inside [scroll, scroll + visible − 1] and falls to 0 one index
            // outside; e.g. scroll 0.5, 3 visible, j = 3 gives d = 0.5.
            float d = Math.max(0, 1 - Math.max(0, Math.max(scroll - j, j - (scroll + visibleCards() - 1f))));
            int c = ArrivalDraw.lerpRgb(0x5A5248, ArrivalDraw.ACCENT, d);
            float x = Math.round(sx + j * gap);
            ArrivalDraw.fill(ctx, x - sz / 2, dy, x + sz / 2, dy + sz, ArrivalDraw.argb(c, a));
            if (interactive) {
                // A dot's hit box spans the full gap and 6 units above and below, wider than the
                // dot itself.
                hits.add(new Hit(x - gap / 2, dy - 6 * k, x + gap / 2, dy + sz + 6 * k, "dot:" + j));
            }
        }
    }

    private void arrow(class_332 ctx, String glyph, float cx, float cy, float k, float a,
                        boolean enabled, String action, float mx, float my, boolean interactive) {
        float hw = 24 * k, hh = 60 * k;
        int x0 = Math.round(cx - hw), y0 = Math.round(cy - hh);
        int x1 = Math.round(cx + hw), y1 = Math.round(cy + hh);
        // The hit area is 48×120 layout units around the glyph, much larger than the glyph itself.
        boolean over = enabled && interactive && mx >= x0 && mx < x1 && my >= y0 && my < y1;
        // недоступная стрелка не прячется, а почти гаснет
        float ea = a * (enabled ? (over ? 0.95f : 0.32f) : 0.08f);
        float s = ArrivalDraw.serif(34, k);
        class_2561 t = ArrivalDraw.s(glyph);
        float tw = ArrivalDraw.width(t, s);
        ArrivalDraw.text(ctx, t, cx - tw / 2f, cy - 6.2f * s, s, over ? ArrivalDraw.GOLD : ArrivalDraw.TEXT, ea);
        if (enabled && interactive) {
            hits.add(new Hit(x0, y0, x1, y1, action));
        }
    }

    private void scrollTo(int target) {
        // The target is clamped to [0, maxScroll()]; an unchanged target plays no sound.
        int t = Math.max(0, Math.min(maxScroll(), target));
        if (t == scrollTarget) return;
        scrollTarget = t;
        ArrivalSounds.soft(offer.sfxClick);
    }

    private void renderCard(class_332 ctx, ArrivalOffer.Faction f, int x0, int y0, int x1, int y1, float k, float a, float lift, float dim) {
        int h = y1 - y0;

        ArrivalDraw.fill(ctx, x0, y0, x1, y1, ArrivalDraw.argb(0x120D0A, a));
        // Hover lift zooms the art by up to 4.5%.
        ArrivalDraw.cover(ctx, ArrivalArt.of(f), x0, y0, x1, y1, 1f + 0.045f * lift, 0.35f, a);

        // Затемнение арта к низу карточки под текст.
        int yA = y0 + Math.round(h * 0.30f), yB = y0 + Math.round(h * 0.58f), yC = y0 + Math.round(h * 0.78f);
        ArrivalDraw.gradient(ctx, x0, y0, x1, yA, ArrivalDraw.fade(0x1A080504, a), ArrivalDraw.fade(0x080504, a));
        ArrivalDraw.gradient(ctx, x0, yA, x1, yB, ArrivalDraw.fade(0x080504, a), ArrivalDraw.fade(0xCC080504, a));
        ArrivalDraw.gradient(ctx, x0, yB, x1, yC, ArrivalDraw.fade(0xCC080504, a), ArrivalDraw.fade(0xF7080504, a));
        ArrivalDraw.fill(ctx, x0, yC, x1, y1, ArrivalDraw.fade(0xF7080504, a));

        boolean compact = offer.factions.size() >= 3;
        float pad = compact ? 16f : 20f;
        float bx = x0 + pad * k;
        float bw = x1 - x0 - 2 * pad * k;
        float hair = Math.max(1, Math.round(0.6f * k));
        float fs = ArrivalDraw.colus(compact ? 9 : 10, k);

        // Подвал: готовность и число людей; если не влезают в строку — в две.
        float dot = Math.max(2, Math.round(4 * k));
        class_2561 ready = ArrivalDraw.c(f.readiness.toUpperCase());
        class_2561 count = ArrivalDraw.c(("Людей сейчас: " + f.onLand).toUpperCase());
        // need is the dot, its gap and the readiness width, plus a 12-unit gap and the count width
        // for non-random factions; it is compared with the inner width bw.
        float need = dot + 6 * k + ArrivalDraw.width(ready, fs)
            + (f.random ? 0 : 12 * k + ArrivalDraw.width(count, fs));
        // У случайной фракции число людей не показывается.
        boolean twoLines = need > bw;
        float lineH = ArrivalDraw.step(9 * fs + 5 * k);
        // The footer sits 14 units above the bottom edge and moves up one line when the count
        // wraps to its own line.
        float footY = y1 - 14 * k - 9 * fs - (twoLines ? lineH : 0);

        ArrivalDraw.fill(ctx, bx, footY - 10 * k, bx + bw, footY - 10 * k + hair, ArrivalDraw.argb(ArrivalDraw.TEXT, 0.16f * a));
        // A random faction shows its own color; the others show GOOD or WARN by their flag.
        int toneRgb = f.random ? f.color : (f.good ? ArrivalDraw.GOOD : ArrivalDraw.WARN);
        float midY = footY + 9 * fs / 2f;
        ArrivalDraw.fill(ctx, bx, Math.round(midY - dot / 2f), bx + dot, Math.round(midY - dot / 2f) + dot, ArrivalDraw.argb(toneRgb, a));
        ArrivalDraw.text(ctx, ready, bx + dot + 6 * k, footY, fs, toneRgb, a);
        if (!f.random) {
            if (twoLines) {
                ArrivalDraw.text(ctx, count, bx + dot + 6 * k, footY + lineH, fs, ArrivalDraw.TEXT, a);
            } else {
                // On one line the count is right-aligned to the text box.
                ArrivalDraw.text(ctx, count, bx + bw - ArrivalDraw.width(count, fs), footY, fs, ArrivalDraw.TEXT, a);
            }
        }

        // При трёх и более карточках кегли мельче.
        float titlePx = compact ? 27 : 31;
        float ts = ArrivalDraw.serif(titlePx, k);
        List<class_5481> titles = ArrivalDraw.wrap(ArrivalDraw.s(f.title), bw, ts);
        float tagPx = compact ? 14 : 15;
        float vibePx = compact ? 11.5f : 12.5f;
        float ss = ArrivalDraw.serif(tagPx, k);
        float vs = ArrivalDraw.serif(vibePx, k);
        List<class_5481> tag = ArrivalDraw.wrap(ArrivalDraw.s(f.tagline), bw, ss);
        List<class_5481> vibeLines = f.vibe.isBlank() ? List.of() : ArrivalDraw.wrap(vibe(f.vibe), bw, vs);
        float titleLh = ArrivalDraw.step(titlePx * 1.07f * k);
        float tagLh = ArrivalDraw.step(tagPx * 1.3f * k);
        float vibeLh = ArrivalDraw.step(vibePx * 1.38f * k);

        // The height adds up exactly the advances used while drawing below, so the block ends 16
        // units above the footer rule at footY − 10·k.
        float blockH = titles.size() * titleLh + 8 * k + 3 * k + 9 * k + tag.size() * tagLh
            + (vibeLines.isEmpty() ? 0 : 8 * k + vibeLines.size() * vibeLh);
        float by = Math.round(footY - 10 * k - 16 * k - blockH);

        for (class_5481 title : titles) {
            ArrivalDraw.text(ctx, title, bx, by, ts, ArrivalDraw.TEXT, a);
            by += titleLh;
        }
        by += 8 * k;
        // Короткий цветной штрих и тонкая линия следом.
        ArrivalDraw.fill(ctx, bx, by, bx + 14 * k, by + 3 * k, ArrivalDraw.fade(f.color, a));
        ArrivalDraw.fill(ctx, bx + 22 * k, by + k, bx + bw, by + k + hair, ArrivalDraw.argb(ArrivalDraw.TEXT, 0.22f * a));
        by += 3 * k + 9 * k;
        for (class_5481 line : tag) {
            ArrivalDraw.text(ctx, line, bx, by, ss, ArrivalDraw.BRIGHT, a);
            by += tagLh;
        }
        if (!vibeLines.isEmpty()) {
            by += 8 * k;
            for (class_5481 line : vibeLines) {
                ArrivalDraw.text(ctx, line, bx, by, vs, ArrivalDraw.MUTED, a);
                by += vibeLh;
            }
        }

        if (dim > 0.01f) {
            // Unhovered cards are darkened by up to 40% while another card is hovered.
            ArrivalDraw.overlay(ctx, x0, y0, x1, y1, ArrivalDraw.argb(0x000000, 0.4f * dim * a), 10);
        }

        // On hover the border takes the faction color, scaled by lift; otherwise it is a faint
        // text-colored line.
        int border = lift > 0.02f ? ArrivalDraw.fade(f.color, lift * a) : ArrivalDraw.argb(ArrivalDraw.TEXT, 0.08f * a);
        int hp = Math.round(hair);
        // Боковые грани без углов, чтобы углы не перекрывались дважды.
        ArrivalDraw.fill(ctx, x0, y0, x1, y0 + hp, border);
        ArrivalDraw.fill(ctx, x0, y1 - hp, x1, y1, border);
        ArrivalDraw.fill(ctx, x0, y0 + hp, x0 + hp, y1 - hp, border);
        ArrivalDraw.fill(ctx, x1 - hp, y0 + hp, x1, y1 - hp, border);
    }

    private static class_2561 vibe(String v) {
        // A text starting "Тем " or "Тем," is joined with its first letter lowercased: "Тем, кто…"
        // becomes "Подойдёт тем, кто…"; other texts get "Подойдёт: " before them.
        boolean tem = v.startsWith("Тем ") || v.startsWith("Тем,");
        return class_2561.method_43473()
            .method_10852(class_2561.method_43470(tem ? "Подойдёт " : "Подойдёт: ").method_10862(VotiveUi.SERIF.method_27703(class_5251.method_27717(ArrivalDraw.TEXT))))
            .method_10852(ArrivalDraw.s(tem ? "т" + v.substring(1) : v));
    }

    private void renderPick(class_332 ctx, long now, float k, float ox, float oy, float mx, float my, float H) {
        // Only called when picked is non-null.
        ArrivalOffer.Faction f = picked;
        float a = pickVis;
        float edge = ox + 430 * k;

        // The left 300 units are covered almost opaquely, then a gradient fades to clear at 430
        // units so the art shows on the right.
        ArrivalDraw.fill(ctx, 0, 0, Math.round(ox + 300 * k), Math.round(H), ArrivalDraw.argb(ArrivalDraw.INK, 0.92f * a));
        VotiveUi.fillGradientH(ctx, Math.round(ox + 300 * k), 0, Math.round(edge), Math.round(H),
            ArrivalDraw.argb(ArrivalDraw.INK, 0.86f * a), ArrivalDraw.argb(ArrivalDraw.INK, 0));

        float x = ox + 56 * k, w = 330 * k;
        float y = oy + 96 * k;

        ArrivalDraw.text(ctx, ArrivalDraw.c(ArrivalDraw.spaced("Твой выбор")), x, y, ArrivalDraw.colus(10.5f, k), ArrivalDraw.ACCENT, a);
        y += 9.5f * k + 8 * k;

        float ts = ArrivalDraw.serif(32, k);
        List<class_5481> title = ArrivalDraw.wrap(ArrivalDraw.s(f.title), w, ts);
        for (class_5481 line : title) {
            ArrivalDraw.text(ctx, line, x, y, ts, ArrivalDraw.TEXT, a);
            y += 34 * k;
        }
        y += 8 * k;

        float hair = Math.max(1, Math.round(0.6f * k));
        ArrivalDraw.fill(ctx, x, y, x + 14 * k, y + 3 * k, ArrivalDraw.fade(f.color, a));
        ArrivalDraw.fill(ctx, x + 22 * k, y + k, x + w, y + k + hair, ArrivalDraw.argb(ArrivalDraw.TEXT, 0.22f * a));
        y += 3 * k + 10 * k;

        float ds = ArrivalDraw.serif(14, k);
        float lh = ArrivalDraw.step(14 * 1.4f * k);
        // A blank description falls back to the tagline.
        for (class_5481 line : ArrivalDraw.wrap(ArrivalDraw.s(f.description.isBlank() ? f.tagline : f.description), w, ds)) {
            ArrivalDraw.text(ctx, line, x, y, ds, ArrivalDraw.MUTED, a);
            y += lh;
        }
        y += 4 * k;

        // The link is drawn only for https addresses; act checks the same prefix again before
        // opening it.
        if (f.forum.startsWith("https://")) {
            float ls = ArrivalDraw.serif(13, k);
            class_2561 link = ArrivalDraw.s("Тема фракции на форуме");
            float lw = ArrivalDraw.width(link, ls);
            boolean over = mx >= x && mx < x + lw && my >= y - 2 * k && my < y + 15 * k;
            ArrivalDraw.text(ctx, link, x, y, ls, over ? ArrivalDraw.GOLD : ArrivalDraw.ACCENT, a);
            float uy = Math.round(y + 13 * k + 1);
            ArrivalDraw.fill(ctx, x, uy, x + lw, uy + hair, ArrivalDraw.argb(over ? ArrivalDraw.GOLD : ArrivalDraw.ACCENT, (over ? 0.9f : 0.45f) * a));
            // Hit boxes are added only once the panel is over 90% visible, so clicks during the
            // transition do nothing.
            if (a > 0.9f) hits.add(new Hit(x, y - 2 * k, x + lw, y + 15 * k, "forum"));
            y += 13 * k + 6 * k;
        }

        y += 14 * k;
        float bs = ArrivalDraw.serif(17, k);
        class_2561 go = ArrivalDraw.s(f.random ? "Начать свой путь" : "Остановиться здесь");
        int gx0 = Math.round(x), gy0 = Math.round(y);
        // The button is the text width plus 16 units of padding on each side.
        int gx1 = Math.round(x + ArrivalDraw.width(go, bs) + 32 * k);
        int gy1 = Math.round(y + 17 * k + 14 * k);
        boolean goOver = mx >= gx0 && mx < gx1 && my >= gy0 && my < gy1;
        ArrivalDraw.fill(ctx, gx0, gy0, gx1, gy1, goOver ? ArrivalDraw.argb(0x1A0F0A, 0.85f * a) : ArrivalDraw.argb(ArrivalDraw.ACCENT, 0.16f * a));
        int hp = Math.round(hair);
        int bc = ArrivalDraw.argb(ArrivalDraw.ACCENT, 0.55f * a);
        ArrivalDraw.fill(ctx, gx0, gy0, gx1, gy0 + hp, bc);
        ArrivalDraw.fill(ctx, gx0, gy1 - hp, gx1, gy1, bc);
        ArrivalDraw.fill(ctx, gx0, gy0, gx0 + hp, gy1, bc);
        ArrivalDraw.fill(ctx, gx1 - hp, gy0, gx1, gy1, bc);
        // The label is centered vertically, taking 9 units times the scale as its line height.
        ArrivalDraw.text(ctx, go, gx0 + 16 * k, gy0 + (gy1 - gy0 - bs * 9) / 2f, bs, goOver ? ArrivalDraw.GOLD : 0xFFE3C4, a);
        if (a > 0.9f) hits.add(new Hit(gx0, gy0, gx1, gy1, "go"));

        // «Назад» рядом с основной кнопкой.
        class_2561 back = ArrivalDraw.s("Назад");
        float bks = ArrivalDraw.serif(15, k);
        // "Назад" starts 12 units right of the main button and shares its height.
        int bx0 = gx1 + Math.round(12 * k);
        int bx1 = bx0 + Math.round(ArrivalDraw.width(back, bks) + 32 * k);
        boolean backOver = mx >= bx0 && mx < bx1 && my >= gy0 && my < gy1;
        if (backOver) {
            ArrivalDraw.fill(ctx, bx0, gy0, bx1, gy1, ArrivalDraw.argb(0x1A0F0A, 0.85f * a));
        }
        ArrivalDraw.text(ctx, back, bx0 + 16 * k, gy0 + (gy1 - gy0 - bks * 9) / 2f, bks, backOver ? ArrivalDraw.GOLD : ArrivalDraw.MUTED, a);
        if (a > 0.9f) hits.add(new Hit(bx0, gy0, bx1, gy1, "back"));
    }

    private void renderFinal(class_332 ctx, long now, float k, float ox, float oy, float W, float H) {
        float a = finalVis;
        ArrivalDraw.fill(ctx, 0, 0, Math.round(W), Math.round(H), ArrivalDraw.argb(0x060403, 0.62f * a));
        vignette(ctx, W, H);

        ArrivalDraw.typed(ctx, doneType, VotiveUi.SERIF, ox + 440f * k, oy + 200 * k,
            ArrivalDraw.serif(34, k), ArrivalDraw.TEXT, a, 3 * k, now, true);
    }

    /** Подпись внизу, кнопка выхода, плашка предпросмотра и сообщение об ошибке. */
    private void renderChrome(class_332 ctx, long now, float k, float ox, float oy, float mx, float my) {
        // The chrome fades in 600–1800 ms after attach and fades out as the final layer fades in.
        float a = (1 - finalVis) * ArrivalDraw.ease(ArrivalDraw.prog(now, t0 + 600, 1200));
        float s = ArrivalDraw.colus(9.5f, k);

        float y = oy + 474 * k;
        ArrivalDraw.text(ctx, ArrivalDraw.c(ArrivalDraw.spaced("Votive · ролевой сервер")), ox + 16 * k, y, s, ArrivalDraw.TEXT, 0.45f * a);

        class_2561 quit = ArrivalDraw.c(ArrivalDraw.spaced(offer.preview ? "Закрыть" : "Отключиться"));
        float qw = ArrivalDraw.width(quit, s);
        float qx = ox + 864 * k - qw;
        boolean over = mx >= qx - 4 * k && mx < qx + qw + 4 * k && my >= y - 4 * k && my < y + 12 * k;
        ArrivalDraw.text(ctx, quit, qx, y, s, over ? ArrivalDraw.GOLD : ArrivalDraw.TEXT, (over ? 0.95f : 0.45f) * a);
        // The quit control stays drawn during the final stage but gets no hit box there.
        if (stage != Stage.FINAL) hits.add(new Hit(qx - 4 * k, y - 4 * k, qx + qw + 4 * k, y + 12 * k, "quit"));

        if (offer.preview) {
            float ps = ArrivalDraw.colus(10, k);
            class_2561 p = ArrivalDraw.c(ArrivalDraw.spaced("Предпросмотр"));
            ArrivalDraw.text(ctx, p, ox + 864 * k - ArrivalDraw.width(p, ps), oy + 14 * k, ps, ArrivalDraw.WARN, a);
        }

        if (error != null) {
            // Errors are shown for 4.5 s; ea holds at 1 until the last quarter, e.g. t = 0.875
            // gives 0.5.
            float t = (now - errorAt) / 4500f;
            // Expired errors are cleared here, during drawing.
            if (t >= 1) { error = null; return; }
            float ea = Math.min(1, (1 - t) * 4);

            class_2561 e = ArrivalDraw.s(error);
            float es = ArrivalDraw.serif(13, k);
            float ew = ArrivalDraw.width(e, es) + 24 * k;
            float ex = ox + 440f * k - ew / 2f;
            float ey = oy + 470 * k - 22 * k;

            ArrivalDraw.fill(ctx, ex, ey, ex + ew, ey + 13 * k + 10 * k, ArrivalDraw.argb(ArrivalDraw.INK, 0.85f * ea));
            ArrivalDraw.text(ctx, e, ex + 12 * k, ey + 5 * k, es, ArrivalDraw.WARN, ea);
        }
    }

    /**
     * Заранее рисует за экраном все надписи нужными кеглями, по четыре за кадр,
     * чтобы глифы были готовы к показу. Очередь пересобирается при смене масштаба.
     */
    private final Deque<Runnable> warm = new ArrayDeque<>();
    /**
     * Scale the queue was last built for; 0 forces a rebuild on the next call.
     */
    private float warmK;

    void warmup(class_332 ctx) {
        class_1041 win = class_310.method_1551().method_22683();
        // Uses the same k as render, so the pre-drawn sizes match what the screen draws.
        float k = Math.min(win.method_4489() / 880f, win.method_4506() / 495f);
        if (k != warmK) {
            warmK = k;
            warm.clear();
            List<Object[]> jobs = new ArrayList<>();

            // Приветствие уменьшается плавно — греем все промежуточные кегли.
            for (float px = 15; px <= 36.01f; px += 1) jobs.add(new Object[]{offer.hello, VotiveUi.SERIF, ArrivalDraw.serif(px, k)});
            jobs.add(new Object[]{offer.arrived, VotiveUi.SERIF, ArrivalDraw.serif(21, k)});
            jobs.add(new Object[]{offer.ask, VotiveUi.SERIF, ArrivalDraw.serif(24, k)});
            jobs.add(new Object[]{offer.done, VotiveUi.SERIF, ArrivalDraw.serif(34, k)});

            for (ArrivalOffer.Faction f : offer.factions) {
                jobs.add(new Object[]{f.title, VotiveUi.SERIF, ArrivalDraw.serif(27, k)});
                jobs.add(new Object[]{f.title, VotiveUi.SERIF, ArrivalDraw.serif(31, k)});
                jobs.add(new Object[]{f.title, VotiveUi.SERIF, ArrivalDraw.serif(32, k)});
                jobs.add(new Object[]{f.tagline, VotiveUi.SERIF, ArrivalDraw.serif(15, k)});
                jobs.add(new Object[]{f.tagline, VotiveUi.SERIF, ArrivalDraw.serif(14, k)});
                // Vibe is warmed in the colon form whichever prefix vibe() will choose.
                jobs.add(new Object[]{"Подойдёт: " + f.vibe, VotiveUi.SERIF, ArrivalDraw.serif(12.5f, k)});
                jobs.add(new Object[]{"Подойдёт: " + f.vibe, VotiveUi.SERIF, ArrivalDraw.serif(11.5f, k)});
                jobs.add(new Object[]{f.description, VotiveUi.SERIF, ArrivalDraw.serif(14, k)});
                // The digits are included so any head count draws with glyphs already prepared.
                jobs.add(new Object[]{f.readiness.toUpperCase() + " ЛЮДЕЙ СЕЙЧАС: 0123456789", VotiveUi.COLUS, ArrivalDraw.colus(10, k)});
            }

            jobs.add(new Object[]{"V O T I V E   ·   Р О Л Е В О Й   С Е Р В Е Р   О Т К Л Ю Ч И Т Ь С Я", VotiveUi.COLUS, ArrivalDraw.colus(9.5f, k)});
            jobs.add(new Object[]{"Т В О Й   В Ы Б О Р", VotiveUi.COLUS, ArrivalDraw.colus(10.5f, k)});
            jobs.add(new Object[]{"Остановиться здесь Начать свой путь Назад Тема фракции на форуме ‹›", VotiveUi.SERIF, ArrivalDraw.serif(17, k)});

            for (Object[] j : jobs) {
                String str = (String) j[0];
                class_2583 st = (class_2583) j[1];
                float sc = (Float) j[2];
                // Null or blank texts are skipped; the casts above rely on each job being {String,
                // style, Float}.
                if (str == null || str.isBlank()) continue;
                // Drawn at −100000, outside any window, so warming never shows on screen.
                warm.add(() -> ArrivalDraw.text(ctx,
                    class_2561.method_43470(str).method_10862(st), -100_000, -100_000, sc, 0xFFFFFF, 1));
            }
        }
        if (warm.isEmpty()) return;
        ArrivalDraw.begin(ctx);
        // At most four jobs per call, so the work is spread over several calls.
        for (int i = 0; i < 4 && !warm.isEmpty(); i++) warm.poll().run();
        ArrivalDraw.end(ctx);
    }

    /* ── ввод ─────────────────────────────────────────────────────────── */

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only button 0 is handled; other buttons fall through as not consumed.
        if (button != 0) return false;
        // Mouse coordinates are scaled into framebuffer pixels, matching the hit rectangles built
        // in render.
        double gs = ArrivalDraw.guiScale();
        double mx = mouseX * gs, my = mouseY * gs;
        // The first hit in list order wins, which follows the drawing order: cards, carousel, pick
        // panel, chrome.
        for (Hit h : hits) {
            if (mx >= h.x0() && mx < h.x1() && my >= h.y0() && my < h.y1()) {
                act(h.action());
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        if (stage == Stage.CARDS && maxScroll() != 0) {
            // Wheel up (positive) scrolls back; horizontal scrolling is used only when vertical is
            // zero, with its sign flipped.
            double d = vertical != 0 ? vertical : -horizontal;
            if (d != 0) scrollTo(scrollTarget + (d > 0 ? -1 : 1));
            // In a scrollable CARDS stage the wheel is consumed even when both deltas are zero.
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Esc goes back from the pick panel and closes a preview outside the final stage; in every
        // case it is consumed.
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE) {
            if (stage == Stage.PICK) act("back");
            else if (offer.preview && stage != Stage.FINAL) act("quit");
            // Esc сам экран не закрывает.
            return true;
        }
        // Left and right arrow keys scroll one card, with clamping done in scrollTo.
        if (stage == Stage.CARDS && (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_RIGHT)) {
            scrollTo(scrollTarget + (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_LEFT ? -1 : 1));
            return true;
        }
        // Enter in the pick panel confirms, just like clicking the main button.
        if ((stage == Stage.PICK) && (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ENTER || keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_KP_ENTER)) {
            act("go");
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    private void act(String action) {
        // Each branch checks the stage, so hit boxes left from a previous frame cannot act in the
        // wrong stage.
        if (action.startsWith("card:") && stage == Stage.CARDS) {
            // Предложение могло смениться между кадром и кликом.
            ArrivalOffer.Faction f = offer.faction(action.substring(5));
            if (f == null) return;
            picked = f;
            pickAt = now();
            stage = Stage.PICK;
            ArrivalSounds.click(offer.sfxClick);
        } else if (action.startsWith("peek:") && stage == Stage.CARDS) {
            // Прокрутка ровно настолько, чтобы карточка целиком вошла в окно.
            int j = Integer.parseInt(action.substring(5));
            // Example: 3 visible, scroll 0, peek at j = 3 gives scrollTo(1), so card 3 becomes the
            // last visible one; a card to the left becomes the first.
            scrollTo(j > scroll ? j - visibleCards() + 1 : j);
        } else if (action.startsWith("dot:") && stage == Stage.CARDS) {
            int j = Integer.parseInt(action.substring(4));
            // Внутри окна ничего не делаем: точка не должна дёргать уже видимое.
            if (j < scrollTarget || j > scrollTarget + visibleCards() - 1) {
                scrollTo(j > scrollTarget ? j - visibleCards() + 1 : j);
            }
        } else if (action.equals("prev") && stage == Stage.CARDS) {
            scrollTo(scrollTarget - 1);
        } else if (action.equals("next") && stage == Stage.CARDS) {
            scrollTo(scrollTarget + 1);
        } else if (action.equals("back") && stage == Stage.PICK) {
            stage = Stage.CARDS;
            ArrivalSounds.click(offer.sfxBack);
        } else if (action.equals("forum") && stage == Stage.PICK && picked != null) {
            // The prefix is checked again, since the hit box may come from a frame drawn before
            // the offer changed.
            if (picked.forum.startsWith("https://")) {
                ArrivalSounds.click(offer.sfxClick);
                // ссылка открывается через окно подтверждения
                if (field_22787 != null) {
                    class_407.method_49623(this, picked.forum);
                }
            }
        } else if (action.equals("go") && stage == Stage.PICK && picked != null) {
            // Enters the final stage right away; the choice is sent later by timeline, after the
            // final line has typed.
            enterFinal();
            ArrivalSounds.click(offer.sfxConfirm);
        } else if (action.equals("quit") && offer.preview) {
            ArrivalSounds.click(offer.sfxBack);
            dismiss();
        } else if (action.equals("quit")) {
            ArrivalSounds.click(offer.sfxBack);
            // The disconnect and move to the server list run in the callback given to
            // ExitFade.begin.
            ExitFade.begin(() -> {
                class_310 m = class_310.method_1551();
                // отключаемся от сервера и уходим к списку серверов
                if (m.field_1687 != null) m.field_1687.method_8525();
                m.method_18099();
                m.method_1507(new class_500(new class_442()));
            });
        }
    }

    /**
     * Exponential easing that does not depend on frame rate; for example, rate 7 and dt 0.1 close
     * 1 − e^−0.7 ≈ 50% of the remaining gap, and dt ≤ 0 leaves the value unchanged.
     */
    private static float approach(float cur, float target, float dt, float rate) {
        if (dt <= 0) return cur;
        return cur + (target - cur) * (1 - (float) Math.exp(-dt * rate));
    }
}
