package ignis.votivemenu;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5195;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Mod entry point: registers the main-menu music.
 */
public class VotiveMenu implements ModInitializer {

    public static final String MOD_ID = "votivemenu";

    /** Registered custom sound event — referenced by MENU_MUSIC. */
    public static class_6880<class_3414> MENU_MUSIC_EVENT;
    /** Main-menu music built on MENU_MUSIC_EVENT. */
    public static class_5195 MENU_MUSIC;

    @Override
    public void onInitialize() {
        class_2960 id = class_2960.method_60655(MOD_ID, "menu_music");
        MENU_MUSIC_EVENT = class_2378.method_47985(
            class_7923.field_41172, id,
            class_3414.method_47908(id));
        // min/max delay 20/600 ticks, replacing the current music
        MENU_MUSIC = new class_5195(MENU_MUSIC_EVENT, 20, 600, true);
    }
}
