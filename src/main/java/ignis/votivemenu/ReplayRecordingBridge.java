package ignis.votivemenu;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Кнопки replaymod «Пауза/Продолжить» и «Старт/Стоп» записи для собственного рисования.
 *
 * Через рефлексию вынимаем кнопки из guiControls replaymod, берём их подписи
 * и реальные onClick и отдаём вызывающему — рисовать своими. Логика и состояние
 * остаются replaymod'овыми. Panel с кнопками убираем из replaymod'овского
 * контейнера, чтобы не рисовалась рядом.
 *
 * Всё за FabricLoader.isModLoaded + try/catch: без replaymod или при любой
 * ошибке рефлексии вернём пустой список, не крашимся.
 */
public final class ReplayRecordingBridge {

    /**
     * Одна кнопка записи: актуальная подпись (читается при каждом вызове)
     * и реальный onClick replaymod'а.
     */
    public record RecAction(Supplier<String> label, Runnable action) {}

    private ReplayRecordingBridge() {
    }

    /**
     * Вытащить кнопки записи replaymod, отцепить его панель и вернуть кнопки.
     * При любой неудаче — пустой список, а не исключение.
     */
    public static List<RecAction> claimButtons() {
        if (!FabricLoader.getInstance().isModLoaded("replaymod")) return List.of();
        try {
            Class<?> recordingClass = Class.forName("com.replaymod.recording.ReplayModRecording");
            Object mod = recordingClass.getField("instance").get(null);
            if (mod == null) return List.of();
            Object handler = recordingClass.getMethod("getConnectionEventHandler").invoke(mod);
            if (handler == null) return List.of();
            Object controls = field(handler, "guiControls");
            if (controls == null) return List.of();

            // Свои кнопки рисуем сами, поэтому оригинальную panel вынимаем из контейнера.
            detachPanel(controls);

            List<RecAction> out = new ArrayList<>(2);
            for (String name : new String[]{"buttonPauseResume", "buttonStartStop"}) {
                Object btn = field(controls, name);
                if (btn == null) continue;
                Method getLabel = btn.getClass().getMethod("getLabel");
                Object onClick = btn.getClass().getMethod("getOnClick").invoke(btn);
                if (!(onClick instanceof Runnable action)) continue;
                Supplier<String> label = () -> {
                    try {
                        Object s = getLabel.invoke(btn);
                        return s != null ? s.toString() : "";
                    } catch (Throwable t) {
                        return "";
                    }
                };
                out.add(new RecAction(label, action));
            }
            return out;
        } catch (Throwable t) {
            return List.of();
        }
    }

    /** panel.getContainer().removeElement(panel) — чтобы панель replaymod не рисовалась рядом. */
    private static void detachPanel(Object controls) throws Exception {
        Object panel = field(controls, "panel");
        if (panel == null) return;
        Object container = panel.getClass().getMethod("getContainer").invoke(panel);
        if (container == null) return;
        for (Method m : container.getClass().getMethods()) {
            if (m.getName().equals("removeElement") && m.getParameterCount() == 1) {
                m.invoke(container, panel);
                break;
            }
        }
        // Ставим контейнеру новый пустой HorizontalLayout.
        Object emptyLayout = Class.forName("com.replaymod.lib.de.johni0702.minecraft.gui.layout.HorizontalLayout")
                .getConstructor().newInstance();
        for (Method m : container.getClass().getMethods()) {
            if (m.getName().equals("setLayout") && m.getParameterCount() == 1
                    && m.getParameterTypes()[0].isAssignableFrom(emptyLayout.getClass())) {
                m.invoke(container, emptyLayout);
                return;
            }
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
