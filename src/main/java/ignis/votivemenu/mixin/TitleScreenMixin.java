package ignis.votivemenu.mixin;

import ignis.votivemenu.AdviceManager;
import ignis.votivemenu.HeroDropdown;
import ignis.votivemenu.TitleOrder;
import ignis.votivemenu.TitleRenderer;
import ignis.votivemenu.VotiveButtons;
import ignis.votivemenu.VotiveConfig;
import ignis.votivemenu.VotiveUi;
import ignis.votivemenu.api.VotiveMenuApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_412;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_526;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_7077;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Title screen: a join button with a dropdown, and every other button laid out along the bottom. */
@Mixin(class_442.class)
public abstract class TitleScreenMixin extends class_437 {

    /* Vanilla buttons hidden on the title screen. */
    @Unique
    private static final Set<String> VOTIVEMENU_HIDDEN =
        Set.of("menu.singleplayer", "menu.multiplayer", "menu.online", "menu.playdemo", "menu.resetdemo");


    /**
     * Join button. Layout skips it when sorting children, always puts it first in the button list
     * and gives it a taller height (34 scaled, others 26).
     */
    @Unique private class_4185 votivemenu$join;

    /** Dropdown attached to the join button. */
    @Unique private HeroDropdown votivemenu$dropdown;

    /**
     * Set by init, by a change in the children count, or by the API flag. Cleared only after a
     * layout has run.
     */
    @Unique private boolean votivemenu$layoutDirty;
    /** Children count the layout was built for. */
    @Unique private int votivemenu$childCount = -1;

    /** Replay Mod's own button and the wrapper that replaces it on screen. */
    @Unique private class_4185 votivemenu$replayOrig;
    /**
     * Rebuilt only when the Replay Mod button instance changes or the wrapper has left the
     * children list. Otherwise it is reused, so it is never added twice.
     */
    @Unique private class_4185 votivemenu$replayWrap;

    /** Options and quit, kept by reference so later layouts find them again. */
    @Unique private class_339 votivemenu$options;
    /**
     * Found by reference because layout replaces their labels with literal text, after which their
     * "menu.options"/"menu.quit" keys no longer match.
     */
    @Unique private class_339 votivemenu$quit;


    protected TitleScreenMixin(class_2561 title) { super(title); }


    /** Join button and dropdown; positions are set by the layout on the next render. */
    @Inject(method = "init", at = @At("TAIL"))
    private void votivemenu$init(CallbackInfo ci) {
        // The fade-in starts only when the client still has a world loaded at init.
        if (this.field_22787.field_1687 != null) TitleRenderer.beginFadeIn();

        this.votivemenu$join = class_4185.method_46430(class_2561.method_43470("Войти в мир"),
            button -> votivemenu$connect(VotiveConfig.serverName, VotiveConfig.serverAddress)).method_46431();
        // Static reference shared with VotiveButtons, overwritten on every init.
        VotiveButtons.heroButton = this.votivemenu$join;
        this.method_37063(this.votivemenu$join);


        /* The test server entry is only offered to admins listed in the config. */
        List<HeroDropdown.Item> dropItems = new ArrayList<>();
        if (VotiveConfig.isAdmin(this.field_22787.method_1548().method_1676()))
            dropItems.add(new HeroDropdown.Item("ТЕСТОВЫЙ СЕРВЕР",
                () -> votivemenu$connect(VotiveConfig.testServerName, VotiveConfig.testServerAddress)));
        dropItems.add(new HeroDropdown.Item("ОДИНОЧНАЯ ИГРА",
            () -> this.field_22787.method_1507(new class_526(this))));
        this.votivemenu$dropdown = new HeroDropdown(dropItems);

        // Enabled by the system property votivemenu.debugButtons=true, read through
        // Boolean.getBoolean.
        if (Boolean.getBoolean("votivemenu.debugButtons")) {
            /* Empty actions, so they render but do nothing. */
            this.method_37063(class_4185.method_46430(class_2561.method_43470("Реплеи"), b -> { }).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("CPM"),    b -> { }).method_46431());
        }

        // Layout waits for the first render so that buttons other mods add after this injection
        // are included.
        this.votivemenu$layoutDirty = true;
    }

    /** Sorts the screen's buttons and places them in one bottom row, or in wrapped rows if they don't fit. */
    @Unique
    private void votivemenu$layout() {
        List<class_339> foreign = new ArrayList<>();
        class_339 options = null, quit = null;
        class_4185 replay = null;
        class_339 votivess = null;

        for (class_364 element : this.method_25396()) {
            if (!(element instanceof class_339 widget)) continue;
            if (widget == this.votivemenu$join || widget == this.votivemenu$replayWrap) continue;

            // Widgets whose message is not translatable text get an empty key, so no key rule
            // below matches them.
            String key  = widget.method_25369().method_10851() instanceof class_2588 text ? text.method_11022() : "";
            String name = widget.getClass().getName().toLowerCase(Locale.ROOT);

            /* Replay Mod: its button is replaced by a wrapper below, its other visible widgets join the row. */
            if (name.contains("replaymod")) {
                if (widget instanceof class_4185 button) {
                    /* The original stays recognised after it has been hidden. */
                    if (replay == null && (button.field_22764 || button == this.votivemenu$replayOrig)) replay = button;
                } else if (widget.field_22764) foreign.add(widget);
                continue;
            }
            // If several visible votivess widgets exist, the last one wins. Invisible ones are
            // left as they are.
            if (name.contains("votivess")) {
                if (widget.field_22764) votivess = widget;
                continue;
            }
            // These checks come before the hide rules so options and quit are still found once
            // their keys are gone.
            if (widget == this.votivemenu$options) { options = widget; continue; }
            if (widget == this.votivemenu$quit)    { quit = widget;    continue; }
            // Text links and any widget no larger than 24 by 24 are hidden, whatever their key.
            if (widget instanceof class_7077 || VOTIVEMENU_HIDDEN.contains(key)
                || (widget.method_25368() <= 24 && widget.method_25364() <= 24)) { widget.field_22764 = false; continue; }

            if (key.equals("menu.options")) { options = widget; continue; }
            if (key.equals("menu.quit"))    { quit = widget;    continue; }

            /* ModMenu's button is hidden. */
            if (name.contains("modmenu") || key.startsWith("modmenu")) { widget.field_22764 = false; continue; }

            if (!widget.field_22764) continue;
            // The literal label drops the key, so this rename matches only until the first layout.
            if (key.equals("button.cpm.open_editor")) widget.method_25355(class_2561.method_43470("CPM"));
            foreign.add(widget);
        }

        class_339 replayWrap = null;
        if (replay != null) {
            /* The original is hidden; the wrapper forwards its clicks. */
            replay.field_22764 = false;
            // A new wrapper is needed when the original changed, none exists yet, or the wrapper
            // was removed from the children.
            if (replay != this.votivemenu$replayOrig || this.votivemenu$replayWrap == null
                || !this.method_25396().contains(this.votivemenu$replayWrap)) {
                // Removes the old wrapper first so the children never hold two.
                if (this.votivemenu$replayWrap != null) this.method_37066(this.votivemenu$replayWrap);
                class_4185 orig = replay;
                this.votivemenu$replayWrap = class_4185.method_46430(class_2561.method_43470("Реплеи"),
                    b -> orig.method_25306()).method_46431();
                this.votivemenu$replayOrig = orig;
                this.method_37063(this.votivemenu$replayWrap);
            }
            replayWrap = this.votivemenu$replayWrap;
        }


        /* TitleOrder orders the foreign buttons; replay and votivess are passed to it separately. */
        Map<String, class_339> tail = new HashMap<>();
        if (replayWrap != null) tail.put(TitleOrder.REPLAY, replayWrap);
        if (votivess   != null) tail.put(TitleOrder.VOTIVESS, votivess);
        foreign = TitleOrder.arrange(foreign, tail);

        this.votivemenu$options = options;
        this.votivemenu$quit    = quit;


        /* Join first, then the foreign buttons, then options and quit. */
        List<class_339> all = new ArrayList<>();
        all.add(this.votivemenu$join);
        all.addAll(foreign);
        if (options != null) { options.method_25355(class_2561.method_43470("Настройки")); all.add(options); }
        if (quit    != null) { quit.method_25355(class_2561.method_43470("Выход"));       all.add(quit);    }

        // Example at scale 1.5: gap 8 (7.5 rounds up), margin 18, pad 84, minPad 24, maxRowW width
        // minus 36.
        float   scale  = VotiveUi.uiScale(this.field_22790);
        int     gap    = Math.round(5f * scale);
        int     maxRowW = this.field_22789 - Math.round(24f * scale);
        int     margin = Math.round(12f * scale);
        int     pad    = Math.round(56f * scale);
        int     minPad = Math.round(16f * scale);

        for (class_339 widget : all)
            widget.method_53533(Math.round((widget == this.votivemenu$join ? 34 : 26) * scale));

        // The row's bottom edge sits at 93% of height, e.g. 480 gives 446.
        int bottom = Math.round(this.field_22790 * 0.93F);
        int heroH  = this.votivemenu$join.method_25364();
        int rowCy  = bottom - heroH / 2;

        /* Try to fit every button on one row: foreign buttons, join, options, quit. */
        List<class_339> line = new ArrayList<>(foreign);
        line.add(this.votivemenu$join);
        if (options != null) line.add(options);
        if (quit    != null) line.add(quit);
        int[]   texts = new int[line.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = VotiveButtons.labelWidth(line.get(i));
        // pairAt is -1 when there is no pair. Otherwise the pair occupies pairAt and pairAt + 1.
        int     pairAt = TitleOrder.pairAt(line, replayWrap, votivess);
        int     inner  = pairAt >= 0 ? VotiveButtons.pairInner() : 0;
        TitleOrder.Row fit = TitleOrder.fitRow(texts, foreign.size(), pairAt, inner,
            this.field_22789, gap, margin, maxRowW, pad, minPad);
        if (fit != null) {
            for (int i = 0; i < texts.length; i++) {
                class_339 widget = line.get(i);
                widget.method_25358(fit.ws()[i]);
                widget.method_46421(fit.xs()[i]);
                // Join's bottom rests on bottom, others centre on join's middle. Example: bottom
                // 446, heroH 51 gives join y 395 and rowCy 421, so a 39-high button gets y 402.
                widget.method_46419(widget == this.votivemenu$join ? bottom - heroH : rowCy - widget.method_25364() / 2);
            }
            VotiveButtons.pairLeft  = pairAt >= 0 ? line.get(pairAt)     : null;
            VotiveButtons.pairRight = pairAt >= 0 ? line.get(pairAt + 1) : null;
            return;
        }
        // Pair decoration is cleared because wrapped rows don't keep the pair adjacent.
        VotiveButtons.pairLeft = VotiveButtons.pairRight = null;
        for (class_339 widget : all)
            widget.method_25358(Math.min(maxRowW, VotiveButtons.labelWidth(widget) + pad));

        /* Fallback: wrap into rows, stacked upwards from the bottom. */
        List<List<class_339>> rows = new ArrayList<>();
        List<class_339> current = new ArrayList<>();
        int currentWidth = 0;
        for (class_339 widget : all) {
            int need = widget.method_25368() + (current.isEmpty() ? 0 : gap);
            // A widget always goes into an empty row, so an oversized widget never blocks
            // wrapping.
            if (!current.isEmpty() && currentWidth + need > maxRowW) {
                rows.add(current); current = new ArrayList<>(); currentWidth = 0;
                need = widget.method_25368();
            }
            current.add(widget); currentWidth += need;
        }
        if (!current.isEmpty()) rows.add(current);

        for (List<class_339> row : rows) {
            /* -gap: a row of n buttons has n - 1 gaps. */
            int totalW = -gap, maxH = 0;
            for (class_339 widget : row) { totalW += widget.method_25368() + gap; maxH = Math.max(maxH, widget.method_25364()); }
            // Centred on screen, e.g. width 480 and totalW 300 gives x 90.
            int x = (this.field_22789 - totalW) / 2;
            for (class_339 widget : row) {
                widget.method_46421(x);
                widget.method_46419(bottom - maxH / 2 - widget.method_25364() / 2);
                x += widget.method_25368() + gap;
            }
            // Rows stack upward: the next row's bottom moves up by the tallest height plus 4
            // scaled px. The first row, containing join, is lowest.
            bottom -= maxH + Math.round(4f * scale);
        }
    }

    @Unique
    private void votivemenu$connect(String name, String address) {
        class_639 addr = class_639.method_2950(address);
        class_642 info = new class_642(name, address, class_642.class_8678.field_45611);
        class_412.method_36877(this, this.field_22787, addr, info, false, null);
    }


    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Vanilla rendering is skipped entirely. Everything, children included, is drawn below.
        ci.cancel();

        /* Other mods may add buttons after init; re-layout when the children change or the API asks for it. */
        if (this.votivemenu$childCount != this.method_25396().size()) this.votivemenu$layoutDirty = true;
        if (VotiveMenuApi.takeTitleLayoutDirty())                     this.votivemenu$layoutDirty = true;

        if (this.votivemenu$layoutDirty) {
            this.votivemenu$layout();
            this.votivemenu$layoutDirty   = false;
            // The count is recorded after layout, which may add the replay wrapper. Recording it
            // earlier would force another layout next frame.
            this.votivemenu$childCount    = this.method_25396().size();
        }


        AdviceManager.releaseArt();

        TitleRenderer.render(context, this.field_22789, this.field_22790, mouseX, mouseY);


        /* Draw the widgets, skipping pressable text links. */
        for (class_4068 drawable : ((ScreenAccessor) this).votivemenu$getDrawables()) {
            if (drawable instanceof class_7077) continue;
            drawable.method_25394(context, mouseX, mouseY, delta);
        }

        /* Pair decoration is drawn after the widgets so it sits on top of them. */
        VotiveButtons.renderPairDecor(context);


        // The dropdown is drawn after the widgets and pair decoration so it overlays them. The
        // fade-in is drawn last, over everything.
        if (this.votivemenu$dropdown != null && this.votivemenu$join != null)
            this.votivemenu$dropdown.renderAndUpdate(context, this.votivemenu$join, mouseX, mouseY, delta, VotiveUi.uiScale(this.field_22790));

        TitleRenderer.renderFadeIn(context, this.field_22789, this.field_22790);
    }


    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Left clicks go to the dropdown first. If it consumes one, the widgets underneath don't
        // receive it.
        if (button == 0 && this.votivemenu$dropdown != null
            && this.votivemenu$dropdown.mouseClicked(mouseX, mouseY)) return true;
        return super.method_25402(mouseX, mouseY, button);
    }
}
