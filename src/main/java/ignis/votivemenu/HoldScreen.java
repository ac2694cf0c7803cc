package ignis.votivemenu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Экран-выдержка после входа в мир: рисует экран загрузки поверх мира с прозрачностью
 * из {@link LoadingState#overlayAlpha()}, а когда растворение закончилось (или идёт
 * реплей) — закрывает цикл загрузки и уходит в мир.
 */
public final class HoldScreen extends class_437 {
    /** Заголовок экрана, он же подпись на экране загрузки. */
    private static final class_2561 WELCOME = class_2561.method_43470("Добро пожаловать в Кеменлад");

    public HoldScreen() {
        super(WELCOME);
    }

    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        // свой фон рисует VotiveLoadingRenderer
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        float alpha = LoadingState.overlayAlpha();
        if (alpha <= 0f || VotiveSsBridge.replayActive()) {
            // Растворение закончилось или идёт реплей: закрываем цикл, освобождаем
            // текстуры загрузки и уходим в мир.
            LoadingState.closeCycle();
            TitleRenderer.releaseLayers();
            AdviceManager.releaseArt();
            if (field_22787 != null) field_22787.method_1507(null);
            return;
        }
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        VotiveLoadingRenderer.render(context, this.field_22789, this.field_22790, WELCOME, -1f);
        context.method_51452();
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
    }
}
