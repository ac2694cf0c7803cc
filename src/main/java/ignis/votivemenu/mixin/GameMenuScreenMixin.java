/*
 * Rebuilds the pause menu on its first rendered frame. Every clickable widget present then is
 * sorted into a centred column, a recording section below it, or a hidden leftover, and render is
 * replaced by custom background, headings and widget drawing. init only marks the layout dirty;
 * the next render reads VotiveSsBridge.pauseNote(), runs build to classify widgets and wrap exit
 * and SS buttons, and then runs place to size them by VotiveUi.uiScale. After that, render polls
 * the note every 250 ms and re-runs place when it changes. It also copies each hidden SS
 * original's label and active state onto its wrapper.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.ExitFade;
import ignis.votivemenu.ReplayRecordingBridge;
import ignis.votivemenu.VotiveSsBridge;
import ignis.votivemenu.VotiveUi;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_5481;
import net.minecraft.class_7077;
import net.minecraft.class_7842;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Пауз-меню: кнопки собираются в одну колонку по центру, кнопки записи — в отдельную секцию под ней.
 */
@Mixin(class_433.class)
public abstract class GameMenuScreenMixin extends class_437 {

    /**
     * Heading texts are drawn centred by render at VotiveUi.textScale.
     */
    @Unique
    private static final class_2561 VOTIVEMENU_KICKER = class_2561.method_43470("П А У З А").method_10862(VotiveUi.COLUS);
    @Unique
    private static final class_2561 VOTIVEMENU_REPLAY_KICKER = class_2561.method_43470("З А П И С Ь").method_10862(VotiveUi.COLUS);
    /**
     * The value is fully opaque ARGB.
     */
    @Unique
    private static final int VOTIVEMENU_NOTE_COLOR = 0xFFC85050;
    /**
     * Период опроса заметки паузы — не каждым кадром; при смене заметки раскладка пересчитывается.
     */
    @Unique
    private static final long VOTIVEMENU_NOTE_POLL_MS = 250;

    /**
     * When set, the next render rebuilds and re-places everything, then clears the flag.
     */
    @Unique
    private boolean votivemenu$layoutDirty;
    /**
     * false, если в колонке нет кнопок: тогда экран рисуется без заголовков и фона колонки.
     */
    @Unique
    private boolean votivemenu$hasButtons;
    /**
     * y заголовка секции записи; -1, если секции нет.
     */
    @Unique
    private int votivemenu$replaySectionY = -1;
    /**
     * column keeps the order of the screen's children, with SS widgets inserted before the first
     * exit button. replay holds visible replaymod widgets followed by the claimed recording
     * buttons.
     */
    @Unique
    private List<class_339> votivemenu$column, votivemenu$replay;

    /**
     * Кнопки выхода и SS-кнопки заменяются обёртками, которые запускают ExitFade и уже по его окончании жмут оригинал.
     */
    @Unique
    private List<class_4185> votivemenu$leaveButtons;
    /**
     * Once any wrapper is clicked, the flag stays true. Wrappers created later start inactive, and
     * render stops copying the originals' active state.
     */
    @Unique
    private boolean votivemenu$leaving;
    /**
     * This list and votivemenu$ssOrigs are parallel: index i pairs a wrapper with its original.
     */
    @Unique
    private List<class_4185> votivemenu$ssWraps;
    @Unique
    private List<class_4264> votivemenu$ssOrigs;

    /**
     * Заметка под заголовком секции записи, берётся из VotiveSsBridge.pauseNote().
     */
    @Unique
    private String votivemenu$note;
    /**
     * Wrapped note lines are recomputed by place. The list is empty when the note is null.
     */
    @Unique
    private List<class_5481> votivemenu$noteLines = List.of();
    /**
     * Set by place only when the recording section exists. It is the y of the first note line.
     */
    @Unique
    private int votivemenu$noteY;
    /**
     * Holds the time of the next note poll in milliseconds. Setting it to 0 forces a re-read on
     * the next frame.
     */
    @Unique
    private long votivemenu$notePollAt;

    protected GameMenuScreenMixin(class_2561 title) {
        super(title);
    }

    /**
     * Раскладка откладывается до первого кадра, чтобы учесть кнопки, добавленные после init.
     */
    @Inject(method = "init", at = @At("TAIL"))
    private void votivemenu$init(CallbackInfo ci) {
        votivemenu$layoutDirty = true;
    }

    @Unique
    private void votivemenu$build() {
        // Each clickable widget goes to exactly one bucket. Checks run in order: text widget,
        // replaymod class, votivess class, large button, otherwise hidden.
        List<class_339> column = new ArrayList<>(), replay = new ArrayList<>(), votivess = new ArrayList<>();
        List<class_7842> texts = new ArrayList<>();
        for (class_364 entry : method_25396()) {
            if (!(entry instanceof class_339 widget)) {
                continue;
            }
            // Widgets are recognised by a substring of their lowercase class name, so any class
            // whose name contains "replaymod" or "votivess" is captured.
            String cls = widget.getClass().getName().toLowerCase(Locale.ROOT);
            if (widget instanceof class_7842 text) {
                texts.add(text);
            } else if (cls.contains("replaymod")) {
                if (widget.field_22764) {
                    replay.add(widget);
                }
            } else if (cls.contains("votivess")) {
                if (widget.field_22764) {
                    votivess.add(widget);
                }
            } else if (!(widget instanceof class_7077)
                    && (widget.method_25368() > 24 || widget.method_25364() > 24)) {
                // Stats, advancements and player reporting buttons are hidden even if visible.
                if (votivemenu$isDeadEntry(widget)) {
                    widget.field_22764 = false;
                } else if (widget.field_22764) {
                    column.add(widget);
                }
            } else {
                widget.field_22764 = false;
            }
        }
        votivemenu$column = column;
        votivemenu$replay = replay;
        votivemenu$leaveButtons = new ArrayList<>();
        votivemenu$ssWraps = new ArrayList<>();
        votivemenu$ssOrigs = new ArrayList<>();
        votivemenu$hasButtons = !column.isEmpty();
        // With an empty column, only votivess widgets are hidden. Text and replay widgets keep
        // their state, the wrapper lists stay empty, and render skips the custom drawing.
        if (!votivemenu$hasButtons) {
            for (class_339 widget : votivess) {
                widget.field_22764 = false;
            }
            return;
        }
        // Text widgets are hidden because render draws its own headings.
        for (class_7842 text : texts) {
            text.field_22764 = false;
        }
        // Every exit button is replaced in place by a wrapper. exitAt records only the first such
        // index.
        int exitAt = -1;
        for (int i = 0; i < column.size(); i++) {
            if (column.get(i) instanceof class_4185 button && votivemenu$isExitButton(button)) {
                column.set(i, votivemenu$leaveButton(button));
                if (exitAt < 0) {
                    exitAt = i;
                }
            }
        }
        // SS-кнопки встают перед первой кнопкой выхода
        int at = exitAt >= 0 ? exitAt : column.size();
        for (class_339 widget : votivess) {
            class_339 placed = widget;
            // Only pressable SS widgets get a wrapper, which copies the original's tooltip. Other
            // SS widgets are inserted unchanged.
            if (widget instanceof class_4264 shot) {
                class_4185 wrap = votivemenu$leaveButton(shot);
                wrap.method_47400(shot.method_51254());
                votivemenu$ssWraps.add(wrap);
                votivemenu$ssOrigs.add(shot);
                placed = wrap;
            }
            column.add(at++, placed);
        }
        // Each claimed RecAction becomes a 200×20 button, registered on the screen and appended to
        // the recording section. Labels come from suppliers and are read again after any action.
        List<ReplayRecordingBridge.RecAction> recs = ReplayRecordingBridge.claimButtons();
        List<class_4185> recWidgets = new ArrayList<>(recs.size());
        for (ReplayRecordingBridge.RecAction rec : recs) {
            // recWidgets is filled before any click can happen, so index j in the callback pairs
            // each button with its own RecAction.
            class_4185 button = class_4185.method_46430(class_2561.method_43470(rec.label().get()), btn -> {
                rec.action().run();
                // После действия подписи всех кнопок записи обновляются, а заметка перечитывается в следующем кадре
                for (int j = 0; j < recWidgets.size(); j++) {
                    recWidgets.get(j).method_25355(class_2561.method_43470(recs.get(j).label().get()));
                }
                votivemenu$notePollAt = 0;
            }).method_46434(0, 0, 200, 20).method_46431();
            recWidgets.add(button);
            method_37063(button);
            replay.add(button);
        }
    }

    /**
     * Обёртка над кнопкой: клик блокирует все обёртки и запускает ExitFade с нажатием оригинала; оригинал скрывается.
     */
    @Unique
    private class_4185 votivemenu$leaveButton(class_4264 orig) {
        // The wrapper reuses the original's label and bounds. A click marks the screen as leaving,
        // deactivates every registered wrapper so a second click cannot start another fade, and
        // hands the original's press action to ExitFade.
        class_4185 wrapped = class_4185.method_46430(orig.method_25369(), btn -> {
            votivemenu$leaving = true;
            for (class_4185 leave : votivemenu$leaveButtons) {
                leave.field_22763 = false;
            }
            ExitFade.begin(orig::method_25306);
        }).method_46434(orig.method_46426(), orig.method_46427(), orig.method_25368(), orig.method_25364()).method_46431();
        // A wrapper built after a leave has started is created inactive.
        wrapped.field_22763 = !votivemenu$leaving;
        orig.field_22764 = false;
        method_37063(wrapped);
        // SS wrappers are registered here too, so clicking any exit or SS wrapper disables all of
        // them.
        votivemenu$leaveButtons.add(wrapped);
        return wrapped;
    }

    /**
     * Раскладка колонки и секции записи в масштабе VotiveUi.uiScale.
     */
    @Unique
    private void votivemenu$place() {
        List<class_339> column = votivemenu$column, replay = votivemenu$replay;
        this.votivemenu$replaySectionY = -1;
        int columnCount = column.size(), replayCount = replay.size();
        float scale = VotiveUi.uiScale(field_22790);
        // Base sizes at scale 1 are a 200×26 button with a gap of 6. At scale 2 these become
        // 400×52 with a gap of 12.
        int btnW = Math.round(200.0f * scale), btnH = Math.round(26 * scale), gap = Math.round(6 * scale),
                thickness = Math.max(1, Math.round(scale));
        int fontH = Math.round(field_22793.field_2000 * scale);
        float textScale = VotiveUi.textScale(scale);
        // Lines wrap at btnW / textScale in unscaled font units, so after scaling they fit the
        // button width.
        votivemenu$noteLines = votivemenu$note == null ? List.of() : field_22793
                .method_1728(class_2561.method_43470(votivemenu$note), Math.max(1, (int) (btnW / textScale)));
        int noteH = Math.round(votivemenu$noteLines.size() * votivemenu$noteStep(textScale, scale));
        // An extra 8*scale is added below the note only when recording buttons follow it.
        int noteBlock = noteH == 0 ? 0 : (noteH + (replayCount > 0 ? Math.round(8 * scale) : 0));
        boolean section = replayCount > 0 || noteH > 0;
        // Верх колонки — под заголовком «ПАУЗА» и его разделителем
        int colTop = Math.round(field_22790 * 0.12f) + Math.round(20 * scale) + fontH + Math.round(6 * scale)
                + 3 * thickness + Math.round(12 * scale);
        // The usable band runs from colTop down to 80% of the screen height.
        int bandBottom = Math.round(field_22790 * 0.8f);
        int avail = bandBottom - colTop;
        // The section header is 34*scale of spacing, the heading font height, 6*scale plus the
        // divider's 3*thickness, 8*scale, and the note block. These are the same offsets used when
        // positioning below.
        int headerH = section ? Math.round(34 * scale) + fontH + Math.round(6 * scale) + 3 * thickness
                + Math.round(8 * scale) + noteBlock : 0;

        // Если всё не влезает — ужимаем зазоры и высоту кнопок
        int gaps = (columnCount - 1) + Math.max(0, replayCount - 1);
        int total = (columnCount + replayCount) * btnH + gaps * gap + headerH;
        // On overflow the gap shrinks to 4*scale (at least 1), and buttons share the remaining
        // height, but never below 16*scale. For example, at scale 1 with avail 250, headerH 60, 7
        // buttons and 5 gaps, the total is 272, so the gap becomes 4 and btnH becomes max(16,
        // 170/7=24) = 24. The floor can still leave the layout too tall.
        if (total > avail) {
            gap = Math.max(1, Math.round(4 * scale));
            btnH = Math.max(Math.round(16 * scale),
                    (avail - headerH - gaps * gap) / Math.max(1, columnCount + replayCount));
        }

        int x = (field_22789 - btnW) / 2, y = colTop;
        for (class_339 widget : column) {
            widget.method_46421(x);
            widget.method_46419(y);
            widget.method_25358(btnW);
            widget.method_53533(btnH);
            y += btnH + gap;
        }
        if (section) {
            // The recording heading sits 34*scale below the bottom edge of the last column button,
            // which is y - gap.
            this.votivemenu$replaySectionY = y - gap + Math.round(34 * scale);
            y = votivemenu$replaySectionY + fontH
                    + Math.round(6 * scale) + 3 * thickness + Math.round(8 * scale);
            this.votivemenu$noteY = y;
            y += noteBlock;
            for (class_339 widget : replay) {
                widget.method_46421(x);
                widget.method_46419(y);
                widget.method_25358(btnW);
                widget.method_53533(btnH);
                y += btnH + gap;
            }
        }
        // Скрытые оригиналы SS-кнопок следуют за своими обёртками
        for (int i = 0; i < votivemenu$ssWraps.size(); i++) {
            class_4185 wrap = votivemenu$ssWraps.get(i);
            class_4264 orig = votivemenu$ssOrigs.get(i);
            orig.method_46421(wrap.method_46426());
            orig.method_46419(wrap.method_46427());
            orig.method_25358(wrap.method_25368());
            orig.method_53533(wrap.method_25364());
        }
    }

    /**
     * Both place and render use this step, so the reserved note height matches the drawn lines.
     */
    @Unique
    private float votivemenu$noteStep(float textScale, float scale) {
        return VotiveUi.snapStep(field_22793.field_2000 * textScale + 2 * scale);
    }

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // The vanilla render never runs. This method draws the background, headings and every
        // widget itself.
        ci.cancel();
        long now = class_156.method_658();
        if (votivemenu$layoutDirty) {
            votivemenu$note = VotiveSsBridge.pauseNote();
            votivemenu$notePollAt = now + VOTIVEMENU_NOTE_POLL_MS;
            votivemenu$build();
            if (votivemenu$hasButtons) {
                votivemenu$place();
            }
            votivemenu$layoutDirty = false;
        } else if (votivemenu$hasButtons && now >= votivemenu$notePollAt) {
            votivemenu$notePollAt = now + VOTIVEMENU_NOTE_POLL_MS;
            String note = VotiveSsBridge.pauseNote();
            if (!Objects.equals(note, votivemenu$note)) {
                votivemenu$note = note;
                votivemenu$place();
            }
        }
        if (votivemenu$hasButtons) {
            // Подписи и активность обёрток повторяют оригиналы SS-кнопок
            for (int i = 0; i < votivemenu$ssWraps.size(); i++) {
                class_4185 wrap = votivemenu$ssWraps.get(i);
                class_4264 orig = votivemenu$ssOrigs.get(i);
                // The label is compared by reference, so it is reassigned only when the original
                // gets a new Text object.
                if (wrap.method_25369() != orig.method_25369()) {
                    wrap.method_25355(orig.method_25369());
                }
                // After a leave starts, wrappers stay inactive even if their originals become
                // active.
                if (!votivemenu$leaving) {
                    wrap.field_22763 = orig.field_22763;
                }
            }
        }
        method_25420(context, mouseX, mouseY, delta);
        if (votivemenu$hasButtons) {
            context.method_25294(0, 0, field_22789, field_22790, 0x33080503);

            // The column backdrop covers 40% of the width. Two mirrored gradients run from
            // transparent at the edges to 0xB8 alpha at the centre.
            int colW = Math.round(field_22789 * 0.40f), cx = field_22789 / 2;
            VotiveUi.fillGradientH(context, cx - colW / 2, 0, cx, field_22790, 0x000A0705, 0xB80A0705);
            VotiveUi.fillGradientH(context, cx, 0, cx + colW / 2, field_22790, 0xB80A0705, 0x000A0705);

            float k = VotiveUi.uiScale(field_22790);
            // This uses the same heading y that place starts colTop from: 12% of the height plus
            // 20*scale.
            int ky = Math.round(field_22790 * 0.12f) + Math.round(20 * k);
            float kt = VotiveUi.textScale(k);
            float kw = field_22793.method_27525(VOTIVEMENU_KICKER) * kt;
            context.method_51448().method_22903();
            // Translating by half the scaled width and then scaling keeps the heading centred at
            // any text scale.
            context.method_51448().method_46416(cx - kw / 2, ky, 0);
            context.method_51448().method_22905(kt, kt, 1);
            context.method_51439(field_22793, VOTIVEMENU_KICKER, 0, 0, VotiveUi.ACCENT, true);
            context.method_51448().method_22909();
            votivemenu$divider(context, cx, ky + Math.round(field_22793.field_2000 * k) + Math.round(6 * k), k);

            // replaySectionY is non-negative only when place found a recording section or a note.
            if (votivemenu$replaySectionY >= 0) {
                float rw = field_22793.method_27525(VOTIVEMENU_REPLAY_KICKER) * kt;
                context.method_51448().method_22903();
                context.method_51448().method_46416(cx - rw / 2, votivemenu$replaySectionY, 0);
                context.method_51448().method_22905(kt, kt, 1);
                context.method_51439(field_22793, VOTIVEMENU_REPLAY_KICKER, 0, 0, VotiveUi.ACCENT, true);
                context.method_51448().method_22909();
                votivemenu$divider(context, cx,
                        votivemenu$replaySectionY + Math.round(field_22793.field_2000 * k) + Math.round(6 * k), k);
                float ns = VotiveUi.textScale(k), step = votivemenu$noteStep(ns, k);
                float ly = VotiveUi.snap(votivemenu$noteY);
                for (class_5481 line : votivemenu$noteLines) {
                    float lw = field_22793.method_30880(line) * ns;
                    context.method_51448().method_22903();
                    context.method_51448().method_46416(VotiveUi.snap(cx - lw / 2), ly, 0);
                    context.method_51448().method_22905(ns, ns, 1);
                    context.method_51430(field_22793, line, 0, 0, VOTIVEMENU_NOTE_COLOR, true);
                    context.method_51448().method_22909();
                    ly += step;
                }
            }
        }

        // Hidden originals and leftovers have visibility turned off. class_7077 widgets are
        // skipped here regardless of their visibility.
        for (class_4068 drawable : ((ScreenAccessor) this).votivemenu$getDrawables()) {
            if (drawable instanceof class_7077) {
                continue;
            }
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    @Unique
    private boolean votivemenu$isExitButton(class_4185 button) {
        // Only translatable labels with the keys menu.returnToMenu or menu.disconnect match.
        // Literal labels never do.
        if (button.method_25369().method_10851() instanceof class_2588 translatable) {
            String key = translatable.method_11022();
            return key.equals("menu.returnToMenu") || key.equals("menu.disconnect");
        }
        return false;
    }

    @Unique
    private boolean votivemenu$isDeadEntry(class_339 widget) {
        if (widget.method_25369().method_10851() instanceof class_2588 translatable) {
            String key = translatable.method_11022();
            return key.equals("gui.stats") || key.equals("gui.advancements") || key.equals("menu.playerReporting");
        }
        return false;
    }

    @Unique
    private void votivemenu$divider(class_332 context, int cx, int lineY, float k) {
        // At k=1, side lines span cx-45..cx-11 and cx+11..cx+45. An accent block spans cx-7..cx+7
        // from lineY-1 to lineY+2, three times the line thickness.
        int thickness = Math.max(1, Math.round(k));
        context.method_25294(cx - Math.round(45 * k), lineY, cx - Math.round(11 * k), lineY + thickness, 0x59FFFFFF);
        context.method_25294(cx + Math.round(11 * k), lineY, cx + Math.round(45 * k), lineY + thickness, 0x59FFFFFF);
        context.method_25294(cx - Math.round(7 * k), lineY - thickness, cx + Math.round(7 * k), lineY + 2 * thickness,
                VotiveUi.ACCENT);
    }
}
