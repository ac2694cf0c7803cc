/*
 * Replaces the drawing of one entry in the world selection list with a custom layout. The render
 * hook cancels the vanilla method and draws everything itself: a hover plate, a separator, the
 * icon, then a two-line text block centred vertically. All sizes scale with a UI factor taken from
 * the owning screen's height. Whether the entry is selected is found by asking that screen's level
 * list for its selected entry. Entries whose summary returns null from method_35505 show a warning
 * line in place of the date and version.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.VotiveUi;
import ignis.votivemenu.WorldsUi;

import java.time.Instant;
import java.util.Locale;

import net.minecraft.class_155;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_34;
import net.minecraft.class_526;
import net.minecraft.class_528;
import net.minecraft.class_8573;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A single world entry: icon, name, and a line with the last-played date and the version.
 */
@Mixin(class_528.class_4272.class)
public abstract class WorldEntryMixin {

    /**
     * Owning screen; its height drives the scale and its accessor yields the list.
     */
    @Shadow @Final private class_526 field_19137;
    @Shadow @Final        class_34 field_19138;
    @Shadow @Final private class_8573 field_19141;

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 ctx, int index, int y, int x, int entryWidth, int entryHeight,
            int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // Cancelled at HEAD so the vanilla body never runs; everything below is the whole entry.
        ci.cancel();

        float scale = VotiveUi.uiScale(this.field_19137.field_22790);
        class_528 list = ((SelectWorldScreenAccessor) this.field_19137).votivemenu$getLevelList();
        // Identity check against the list's selected entry; the Object cast is needed because the
        // compiler sees this as the mixin type, unrelated to the list's entry type.
        boolean selected = list != null && list.method_25334() == (Object) this;

        /* Hover plate for entries that are not selected. */
        if (!selected && hovered)
            WorldsUi.drawPlate(ctx, x - 2, y - 1, entryWidth, entryHeight + 2, 0.4F);

        /* Separator line under every entry but the last. */
        if (list != null && index < list.method_25396().size() - 1)
            ctx.method_25294(x + Math.round(6f * scale), y + entryHeight + 1,
                x + entryWidth - Math.round(6f * scale), y + entryHeight + 1 + Math.max(1, Math.round(0.7f * scale)),
                0x14E8E2D8);

        // Icon leaves 5*scale above and below; e.g. entryHeight 36 at scale 1 gives a 26-pixel
        // icon at y + 5.
        int iconSize = entryHeight - Math.round(10f * scale);
        int ix = x + Math.round(6f * scale), iy = y + (entryHeight - iconSize) / 2;
        WorldsUi.drawWorldIcon(ctx, this.field_19141.method_52201(), ix, iy, iconSize, scale, selected);


        class_327 font = class_310.method_1551().field_1772;
        float nameScale = 1.3f * scale, metaScale = 0.95f * scale;
        int tx = ix + iconSize + Math.round(10f * scale);
        float maxW = x + entryWidth - Math.round(8f * scale) - tx;
        float nameH = font.field_2000 * VotiveUi.textScale(nameScale);
        float metaH = font.field_2000 * VotiveUi.textScale(metaScale);
        float gap = Math.round(3f * scale);
        // Centres name, gap and meta line as one block; with entryHeight 36, nameH 12, gap 3,
        // metaH 9, the block is 24 tall and starts 6 below y.
        float blockTop = y + (entryHeight - (nameH + gap + metaH)) / 2f;

        String name = this.field_19138.method_252();
        // Unnamed worlds get a 1-based fallback, so index 0 shows as world 1.
        if (name == null || name.isBlank()) name = "Мир " + (index + 1);
        name = WorldsUi.trim(VotiveUi.SERIF, name, nameScale, maxW);
        int nameColor = selected || hovered ? 0xFFFFF6E8 : 0xFFE8E2D8;
        WorldsUi.drawStyled(ctx, VotiveUi.SERIF, name, tx, blockTop, nameScale, nameColor);

        int metaColor = selected ? 0xFFCFC5B8 : 0x99CFC5B8;
        float metaY = blockTop + nameH + gap;

        if (this.field_19138.method_35505() == null) {
            /* The world can't be loaded: show its warning instead of date and version. */
            String warn = this.field_19138.method_27429().getString().toUpperCase(Locale.ROOT);
            WorldsUi.drawStyled(ctx, VotiveUi.COLUS, WorldsUi.trim(VotiveUi.COLUS, warn, metaScale, maxW),
                tx, metaY, metaScale, VotiveUi.ACCENT);
            return;
        }

        // A value of -1 means no known date, which leaves the prefix empty.
        long played = this.field_19138.method_249();
        String prefix = played != -1L
            ? "ИЗМЕНЕН " + WorldsUi.DATE.format(Instant.ofEpochMilli(played)) + " · "
            : "";
        String version = this.field_19138.method_258().getString().toUpperCase(Locale.ROOT);
        // Compared on the raw string before uppercasing, so a difference only in case still counts
        // as outdated.
        boolean outdated = !this.field_19138.method_258().getString().equals(class_155.method_16673().method_48019());

        // Width is 0 for an empty prefix, so the version then starts at tx; the clamp below keeps
        // the trim width from going negative.
        float prefixW = WorldsUi.styledWidth(VotiveUi.COLUS, prefix, metaScale);
        /* The version is highlighted when it differs from the running game's. */
        if (!prefix.isEmpty())
            WorldsUi.drawStyled(ctx, VotiveUi.COLUS, prefix, tx, metaY, metaScale, metaColor);
        WorldsUi.drawStyled(ctx, VotiveUi.COLUS, WorldsUi.trim(VotiveUi.COLUS, version, metaScale, Math.max(0, maxW - prefixW)),
            tx + prefixW, metaY, metaScale, outdated ? VotiveUi.ACCENT : metaColor);
    }
}
