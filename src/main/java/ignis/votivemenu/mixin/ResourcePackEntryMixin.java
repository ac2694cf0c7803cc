/*
 * Replaces how each pack row on the resource pack screen is drawn and how it answers clicks, but
 * only while RequiredPacks.isResourceUi accepts the client's current screen; otherwise every
 * injection returns early and the base code runs. Each row is put in one of four states from the
 * same flags: serverLocked (required and enabled), stale (disabled and failing method_14437),
 * fixedVanilla (method_29654 and method_29655 both true), or a normal enabled or disabled pack.
 * Render and click build the same right-hand control column, with a lock, three buttons (up, down,
 * remove) or one add button, so the hit areas match what is drawn. The toggle and move guards
 * block the same changes when they arrive by other paths. The only state the mixin adds is the
 * timestamp used for double clicks.
 */
package ignis.votivemenu.mixin;

import ignis.votivemenu.RequiredPacks;
import ignis.votivemenu.VotiveUi;

import java.util.Locale;

import net.minecraft.class_1109;
import net.minecraft.class_156;
import net.minecraft.class_2477;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_521;
import net.minecraft.class_5348;
import net.minecraft.class_5369;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Вид строки пака на экране паков ресурсов: своя отрисовка и кнопки управления.
 * Состояние для двойного клика хранится здесь же.
 */
@Mixin(class_521.class_4271.class)
public abstract class ResourcePackEntryMixin
        extends class_4280.class_4281<class_521.class_4271> {

    /**
     * Owning list: its method_25396 order is used for the separator and the upward-move check, and
     * its method_25331 value decides the right margin of the control column.
     */
    @Shadow @Final
    private class_521 field_19130;

    /**
     * Client handle, supplying the current screen for the isResourceUi checks, the font and the
     * sound manager.
     */
    @Shadow @Final
    protected class_310 field_19128;

    /**
     * Pack whose flags choose the row state and whose methods carry out the add, remove and move
     * actions.
     */
    @Shadow @Final
    private class_5369.class_5371 field_19129;

    /**
     * Pack name, used as the key for RequiredPacks.isRequired.
     */
    @Shadow
    public abstract String method_48279();

    /** Момент предыдущего нажатия — для двойного клика. */
    @Unique
    private long votivemenu$lastClick;

    /**
     * Cancels the base render at HEAD and draws the tile, icon, name, description, tag and
     * controls itself.
     */
    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void votivemenu$render(class_332 context, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta, CallbackInfo ci) {
        // On any other screen the base render runs unchanged.
        if (!RequiredPacks.isResourceUi(field_19128.field_1755)) return;
        ci.cancel();

        // One layout factor k that scales every size and offset below; at k = 1 a control button
        // is 26 wide and the gap between buttons is 2.
        float k = votivemenu$uiScale();
        class_327 font = field_19128.field_1772;

        boolean enabled = field_19129.method_29660();
        boolean server = RequiredPacks.isRequired(this.method_48279());
        boolean serverLocked = server && enabled;
        // Stale covers disabled packs only, so an enabled pack failing method_14437 still gets
        // normal controls.
        boolean stale = !enabled && !field_19129.method_29648().method_14437();
        // Both flags must hold; this pack gets neither controls nor a reserved control column.
        boolean fixedVanilla = field_19129.method_29654() && field_19129.method_29655();

        // --- Плитка ---
        if (serverLocked) {
            // The alpha byte 0x08 makes the locked tint very faint, and hover highlighting is
            // skipped for stale rows.
            context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x08E8E2D8);
        } else if (hovered && !stale) {
            context.method_25294(x, y, x + entryWidth, y + entryHeight, 0x0DE8E2D8);
        }
        // Line thickness never drops below 1 pixel, even for very small k.
        int hairT = Math.max(1, Math.round(0.8F * k));
        // The last row gets no separator below it.
        if (index < this.field_19130.method_25396().size() - 1) {
            context.method_25294(x, y + entryHeight + 1, x + entryWidth, y + entryHeight + 1 + hairT, 0x14E8E2D8);
        }
        int s = Math.round(32 * k);
        int ix = x + Math.round(2 * k);
        // Centres the s-by-s icon vertically in the row; the four rectangles below frame it hairT
        // pixels outside its edges.
        int iy = y + (entryHeight - s) / 2;
        int frameColor = 0x24E8E2D8;
        context.method_25294(ix - hairT, iy - hairT, ix + s + hairT, iy, frameColor);
        context.method_25294(ix - hairT, iy + s, ix + s + hairT, iy + s + hairT, frameColor);
        context.method_25294(ix - hairT, iy, ix, iy + s, frameColor);
        context.method_25294(ix + s, iy, ix + s + hairT, iy + s, frameColor);
        // Blending is enabled around the icon so the alpha of the dimming tints takes effect.
        VotiveUi.blendOn();
        if (serverLocked) {
            context.method_51422(0.7F, 0.7F, 0.7F, 0.55F);
        } else if (stale) {
            context.method_51422(0.55F, 0.55F, 0.55F, 0.4F);
        }
        // Draws the whole 32x32 icon texture scaled to s by s.
        context.method_25293(this.field_19129.method_30286(), ix, iy, s, s, 0, 0, 32, 32, 32, 32);
        // Resets the tint to opaque white so later drawing is not dimmed.
        context.method_51422(1, 1, 1, 1);
        VotiveUi.blendOff();

        // --- Control справа ---
        int c = Math.round(26 * k);
        int g = Math.round(2 * k);
        // Right edge of the controls: a fixed 12 is held back when method_25331() is positive,
        // otherwise round(4k).
        int right = x + entryWidth - (this.field_19130.method_25331() > 0 ? 12 : Math.round(4 * k));
        int ctlLeft;
        // ctlLeft is where text must stop. With k = 1 an enabled pack reserves 3*26 + 2*2 = 82,
        // which is exactly the left edge of the up button drawn later.
        if (fixedVanilla || stale) {
            ctlLeft = right;
        } else if (serverLocked) {
            ctlLeft = right - c;
        } else if (enabled) {
            ctlLeft = right - 3 * c - 2 * g;
        } else {
            ctlLeft = right - c;
        }

        // --- Текст + тег ---
        int nameColor = serverLocked ? 0xFFCFC5B8 : (stale ? 0x8CCFC5B8 : 0xFFE8E2D8);
        // The first byte of each colour is alpha, so stale and locked rows are drawn more
        // transparent.
        int descColor = serverLocked ? 0x6BCFC5B8 : (stale ? 0x59CFC5B8 : 0x9ECFC5B8);
        // Required packs are tagged even when disabled; stale packs get the other tag; all other
        // rows get none.
        String tag = server ? "СЕРВЕР" : (stale ? "УСТАРЕЛ" : null);

        // Name and description have separate scales derived from k through VotiveUi.textScale.
        float ns = VotiveUi.textScale(1.15F * k);
        float ds = VotiveUi.textScale(0.85F * k);
        // Text starts 12k to the right of the icon.
        int textX = ix + s + Math.round(12 * k);

        // Двухстрочный блок (имя + описание) центрируем по плитке
        class_2561 nameText = class_2561.method_43470(this.field_19129.method_29650().getString())
                .method_10862(VotiveUi.COLUS);
        // Newlines become spaces so the description stays on one line, and a blank description
        // falls back to a single-line block.
        String descRaw = this.field_19129.method_29651().getString().replace('\n', ' ').trim();
        boolean hasDesc = !descRaw.isEmpty();
        float nameH = 9 * ns;
        float blockH = hasDesc ? nameH + Math.round(3 * k) + 9 * ds : nameH;
        // Block height is the name line, a 3k gap and the description line; the block is centred
        // in the row height.
        float nameY = y + (entryHeight - blockH) / 2.0F;

        // Тег — обрез под него текста имени
        int tagW = 0;
        class_2561 tagText = null;
        if (tag != null) {
            tagText = class_2561.method_43470(tag).method_10862(VotiveUi.COLUS);
            // Same width formula as the pill in votivemenu$tag, so the space held back for the tag
            // matches what is drawn.
            tagW = Math.round(font.method_27525(tagText) * VotiveUi.textScale(0.8F * k))
                    + 2 * Math.round(5 * k);
        }
        // Available name width in screen pixels, leaving an 8k gap before the controls and, with a
        // tag, the tag width plus another 8k.
        int nameAvail = ctlLeft - textX - Math.round(8 * k)
                - (tagText != null ? tagW + Math.round(8 * k) : 0);
        // Dividing by ns turns screen pixels into unscaled font units for the trim; for example
        // 200 px at ns = 1.15 gives 173 units, and a negative width is clamped to 0.
        class_5481 name = votivemenu$trim(nameText, Math.max(0, (int) (nameAvail / ns)));
        votivemenu$text(context, name, textX, nameY, ns, nameColor);

        if (tagText != null) {
            // The tag follows the trimmed name, not the full one, so it stays next to the visible
            // text.
            float nw = font.method_30880(name) * ns;
            // The tag is vertically centred on the name line.
            votivemenu$tag(context, tagText, textX + nw + Math.round(8 * k), nameY + nameH / 2.0F, k,
                    server ? VotiveUi.ACCENT : 0xB8CFC5B8, server ? 0x73E8823C : 0x59E8E2D8);
        }

        if (hasDesc) {
            // Описание — капсом, в одну строку
            class_2561 descText = class_2561.method_43470(descRaw.toUpperCase(Locale.ROOT))
                    .method_10862(VotiveUi.COLUS);
            // The description uses the full width up to the controls, since no tag sits on its
            // line.
            int descAvail = ctlLeft - textX - Math.round(8 * k);
            class_5481 desc = votivemenu$trim(descText, Math.max(0, (int) (descAvail / ds)));
            votivemenu$text(context, desc, textX, nameY + nameH + Math.round(3 * k), ds, descColor);
        }

        // --- Control ---
        int cy = y + entryHeight / 2;
        // Arrow block size: at k = 1, u = 1, so each arrow is 7 by 4 pixels.
        int u = Math.max(1, Math.round(1.4F * k));
        if (serverLocked) {
            votivemenu$lock(context, right - c / 2, cy, k);
        } else if (fixedVanilla || stale) {
            // нет control: встроенный невыключаемый или устаревший
        } else if (enabled) {
            // Buttons are laid out from the right: remove, then down, then up, each c wide with g
            // between them; the click handler uses the same positions.
            int remX = right - c;
            int downX = remX - g - c;
            int upX = downX - g - c;
            // Up is shown as disabled when the row above is a required pack, matching the click
            // and move guards.
            boolean upOk = this.field_19129.method_29663() && !votivemenu$upBlocked();
            votivemenu$arrowUp(context, upX + c / 2, cy, u,
                    votivemenu$arrowColor(upOk, hovered && mouseX >= upX && mouseX < upX + c));
            votivemenu$arrowDown(context, downX + c / 2, cy, u,
                    votivemenu$arrowColor(this.field_19129.method_29664(), hovered && mouseX >= downX && mouseX < downX + c));
            votivemenu$arrowLeft(context, remX + c / 2, cy, u,
                    votivemenu$arrowColor(this.field_19129.method_29662(), hovered && mouseX >= remX && mouseX < remX + c));
        } else {
            int addX = right - c;
            votivemenu$arrowRight(context, addX + c / 2, cy, u,
                    votivemenu$arrowColor(true, hovered && mouseX >= addX && mouseX < addX + c));
        }
    }

    /**
     * Handles clicks itself and always sets a return value, so the base handler never runs on this
     * screen.
     */
    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void votivemenu$click(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // On any other screen the base click handler runs unchanged.
        if (!RequiredPacks.isResourceUi(field_19128.field_1755)) return;
        // Не даём родителю поставить выбор
        if (button != 0) { cir.setReturnValue(false); return; }

        // The checks run in this order: locked, fixed built-in, enabled controls, stale, then
        // disabled add.
        boolean enabled = this.field_19129.method_29660();
        boolean server = RequiredPacks.isRequired(this.method_48279());
        // Returning false leaves the click unhandled, while the built-in case below returns true
        // without changing anything.
        if (server && enabled) { cir.setReturnValue(false); return; }         // серверный — только чтение
        if (this.field_19129.method_29654() && this.field_19129.method_29655()) {
            cir.setReturnValue(true);                                         // невыключаемый встроенный
            return;
        }

        float k = votivemenu$uiScale();
        int c = Math.round(26 * k);
        int g = Math.round(2 * k);
        // The right edge is rebuilt from the list's own method_25342 and method_25322 values,
        // because the row x and width used in render are not passed here.
        int right = this.field_19130.method_25342() + this.field_19130.method_25322()
                - (this.field_19130.method_25331() > 0 ? 12 : Math.round(4 * k));

        if (enabled) {
            int remX = right - c;
            int downX = remX - g - c;
            int upX = downX - g - c;
            // Only the x coordinate is tested; any y inside the row counts. A click that hits no
            // button is still consumed below.
            if (mouseX >= remX && mouseX < remX + c) {
                if (this.field_19129.method_29662()) {
                    this.field_19129.method_29657();
                    votivemenu$clickSound();
                }
            } else if (mouseX >= downX && mouseX < downX + c) {
                if (this.field_19129.method_29664()) {
                    this.field_19129.method_29659();
                    votivemenu$clickSound();
                }
            } else if (mouseX >= upX && mouseX < upX + c) {
                if (this.field_19129.method_29663() && !votivemenu$upBlocked()) {
                    this.field_19129.method_29658();
                    votivemenu$clickSound();
                }
            }
            cir.setReturnValue(true);
            return;
        }

        // Stale disabled packs swallow the click and cannot be enabled.
        if (!this.field_19129.method_29648().method_14437()) {
            cir.setReturnValue(true);   // устаревший пак — включать нельзя
            return;
        }
        // Выключенный пак: + или двойной клик по плитке включает его
        int addX = right - c;
        // The timestamp is updated on every click that reaches this point, whether or not it hits
        // the add button.
        long now = class_156.method_658();
        // Two clicks on this row less than 300 apart on the method_658 clock count as a double
        // click.
        boolean doubleClick = now - votivemenu$lastClick < 300L;
        votivemenu$lastClick = now;
        if ((mouseX >= addX && mouseX < addX + c) || doubleClick) {
            // Adding still requires method_29661 to allow it, even after a double click.
            if (this.field_19129.method_29661()) {
                this.field_19129.method_29656();
                votivemenu$clickSound();
            }
        }
        cir.setReturnValue(true);
    }

    /** Переключение не должно затрагивать серверный/устаревший пак. */
    @Inject(method = "toggle", at = @At("HEAD"), cancellable = true)
    private void votivemenu$guardToggle(CallbackInfo ci) {
        if (!RequiredPacks.isResourceUi(field_19128.field_1755)) return;
        if (this.field_19129.method_29660() && RequiredPacks.isRequired(this.method_48279())) {
            ci.cancel();
        } else if (!this.field_19129.method_29660() && !this.field_19129.method_29648().method_14437()) {
            ci.cancel();
        }
    }

    /**
     * Blocks moving a required enabled pack up, and moving any pack above a required one.
     */
    @Inject(method = "moveTowardStart", at = @At("HEAD"), cancellable = true)
    private void votivemenu$guardMoveStart(CallbackInfo ci) {
        if (!RequiredPacks.isResourceUi(field_19128.field_1755)) return;
        if ((this.field_19129.method_29660() && RequiredPacks.isRequired(this.method_48279()))
                || votivemenu$upBlocked()) {
            ci.cancel();
        }
    }

    /**
     * Only required enabled packs are blocked from moving down.
     */
    @Inject(method = "moveTowardEnd", at = @At("HEAD"), cancellable = true)
    private void votivemenu$guardMoveEnd(CallbackInfo ci) {
        if (!RequiredPacks.isResourceUi(field_19128.field_1755)) return;
        if (this.field_19129.method_29660() && RequiredPacks.isRequired(this.method_48279())) {
            ci.cancel();
        }
    }

    /** Нельзя поднять пак выше обязательного. */
    @Unique
    private boolean votivemenu$upBlocked() {
        // Finds this row by identity in the list; a result of -1 (not found) or 0 (first row)
        // means nothing is above it, so there is no block.
        int i = this.field_19130.method_25396().indexOf(this);
        if (i <= 0) return false;
        return RequiredPacks.isRequired(this.field_19130.method_25396().get(i - 1).method_48279());
    }

    @Unique
    private float votivemenu$uiScale() {
        class_437 screen = this.field_19128.field_1755;
        // Scales from the screen's field_22790, or from the window's method_4502 when no screen is
        // open.
        return VotiveUi.uiScale(screen != null ? screen.field_22790
                : this.field_19128.method_22683().method_4502());
    }

    @Unique
    private int votivemenu$arrowColor(boolean ok, boolean hover) {
        // Disabled buttons get a dim colour with no hover highlight; enabled buttons turn warm
        // when the mouse is over them.
        if (!ok) return 0x40CFC5B8;
        return hover ? 0xFFFFC489 : 0xA6CFC5B8;
    }

    @Unique
    private void votivemenu$clickSound() {
        // Plays class_3417.field_15015 at pitch 1.0, only after an action has actually been
        // carried out.
        this.field_19128.method_1483()
                .method_4873(class_1109.method_47978(class_3417.field_15015, 1.0F));
    }

    /** Текст со своим множителем масштаба. */
    @Unique
    private void votivemenu$text(class_332 context, class_5481 text, float x, float y, float scale, int color) {
        // The matrix is pushed and popped around the draw so the translate and scale affect only
        // this text.
        context.method_51448().method_22903();
        // Snapping the position with VotiveUi.snap keeps scaled text on whole-pixel steps.
        context.method_51448().method_46416(
                VotiveUi.snap(x),
                VotiveUi.snap(y), 0.0F);
        context.method_51448().method_22905(scale, scale, 1.0F);
        // Drawn at the origin with a shadow; the translate already sets the position.
        context.method_51430(this.field_19128.field_1772, text, 0, 0, color, true);
        context.method_51448().method_22909();
    }

    /** Ужимает строку до ширины, добавляя «...». */
    @Unique
    private class_5481 votivemenu$trim(class_2561 styled, int maxWidth) {
        class_327 font = this.field_19128.field_1772;
        // If the text fits, it is returned untouched and no dots are added.
        if (font.method_27525(styled) <= maxWidth) return styled.method_30937();
        // The dots take the text's style, so they use the same font.
        class_2561 dots = class_2561.method_43470("...").method_10862(styled.method_10866());
        // Room for the dots is taken off first; if the dots alone are wider than maxWidth, the
        // head is trimmed to zero width.
        class_5348 head = font.method_1714(styled, Math.max(0, maxWidth - font.method_27525(dots)));
        // Head and dots are joined back into one sequence the font can draw.
        return class_2477.method_10517().method_30934(
                class_5348.method_29433(new class_5348[]{head, dots}));
    }

    /** Пилюля-тег в рамке: СЕРВЕР / УСТАРЕЛ. */
    @Unique
    private void votivemenu$tag(class_332 context, class_2561 label, float x, float centerY,
                                float k, int textColor, int borderColor) {
        class_327 font = this.field_19128.field_1772;
        float ts = VotiveUi.textScale(0.8F * k);
        int tw = Math.round(font.method_27525(label) * ts);
        int padX = Math.round(5 * k);
        int w = tw + 2 * padX;
        // Height is one scaled text line plus 3k of padding above and below.
        int h = Math.round(9 * ts + 6 * k);
        int x0 = Math.round(x);
        // The pill is vertically centred on centerY, and its left edge starts at x.
        int y0 = Math.round(centerY - h / 2.0F);
        int bt = Math.max(1, Math.round(0.8F * k));
        // Top and bottom strips span the full width; the side strips fill only between them, so no
        // corner is drawn twice.
        context.method_25294(x0, y0, x0 + w, y0 + bt, borderColor);
        context.method_25294(x0, y0 + h - bt, x0 + w, y0 + h, borderColor);
        context.method_25294(x0, y0 + bt, x0 + bt, y0 + h - bt, borderColor);
        context.method_25294(x0 + w - bt, y0 + bt, x0 + w, y0 + h - bt, borderColor);
        // Label text is centred vertically inside the pill.
        votivemenu$text(context, label.method_30937(), x0 + padX, y0 + (h - 9 * ts) / 2.0F, ts, textColor);
    }

    /** Замок: дужка + корпус, позиция по центру (cx, cy). */
    @Unique
    private void votivemenu$lock(class_332 context, int cx, int cy, float k) {
        int color = 0xA6E8823C;
        int bw = Math.round(12 * k), bh = Math.round(9 * k);
        int sw = Math.round(8 * k), sh = Math.round(6 * k);
        int t = Math.max(1, Math.round(2 * k));
        // At k = 1 the body is 12 by 9 and the shackle is 8 by 6, so the shape is 15 tall; by = cy
        // - 7 + 6 = cy - 1, putting the shackle top at cy - 7.
        int bx = cx - bw / 2, by = cy - (bh + sh) / 2 + sh;
        context.method_25294(bx, by, bx + bw, by + bh, color);         // корпус
        int sx = cx - sw / 2;
        context.method_25294(sx, by - sh, sx + sw, by - sh + t, color); // дужка: верх
        context.method_25294(sx, by - sh, sx + t, by, color);           // левая нога
        context.method_25294(sx + sw - t, by - sh, sx + sw, by, color); // правая нога
    }

    // Стрелки-треугольники из 4 рядов блоков размером u
    @Unique
    private void votivemenu$arrowUp(class_332 context, int cx, int cy, int u, int color) {
        // Each arrow is four rows, each one u tall, starting 2u above cy, so it is centred
        // vertically on cy.
        for (int i = 0; i < 4; i++) {
            int w = (2 * i + 1) * u;   // ширина рядов: 1,3,5,7 единиц
            context.method_25294(cx - w / 2, cy - 2 * u + i * u, cx - w / 2 + w, cy - 2 * u + (i + 1) * u, color);
        }
    }

    @Unique
    private void votivemenu$arrowDown(class_332 context, int cx, int cy, int u, int color) {
        for (int i = 0; i < 4; i++) {
            // Same rows in reverse order, widest at the top, so the arrow points down.
            int w = (2 * (3 - i) + 1) * u;
            context.method_25294(cx - w / 2, cy - 2 * u + i * u, cx - w / 2 + w, cy - 2 * u + (i + 1) * u, color);
        }
    }

    @Unique
    private void votivemenu$arrowLeft(class_332 context, int cx, int cy, int u, int color) {
        for (int i = 0; i < 4; i++) {
            // Columns instead of rows: heights 1, 3, 5, 7 from left to right give a left-pointing
            // arrow.
            int h = (2 * i + 1) * u;
            context.method_25294(cx - 2 * u + i * u, cy - h / 2, cx - 2 * u + (i + 1) * u, cy - h / 2 + h, color);
        }
    }

    @Unique
    private void votivemenu$arrowRight(class_332 context, int cx, int cy, int u, int color) {
        for (int i = 0; i < 4; i++) {
            // Heights shrink from 7 to 1 u across the columns, so the arrow points right.
            int h = (2 * (3 - i) + 1) * u;
            context.method_25294(cx - 2 * u + i * u, cy - h / 2, cx - 2 * u + (i + 1) * u, cy - h / 2 + h, color);
        }
    }
}
