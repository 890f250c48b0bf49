package com.example.examplemod.client;

public class KratosAttackClient {

    // Duración en ticks (20 ticks = 1 segundo)
    public static final int STAGE1_DURATION = 10;
    public static final int STAGE2_DURATION = 8;

    private static int comboStage = 0;  // 0=inactivo, 1=upswing, 2=smash
    private static int animTimer  = 0;  // ticks que quedan

    /** Inicia el ataque o encadena el smash si está en el upswing */
    public static void startAttack() {
        // The smash chains only from stage 1 while its timer runs; the stage itself never
        // resets to 0.
        if (comboStage == 1 && animTimer > 0) {
            // Continúa con el smash
            comboStage   = 2;
            maxDuration   = STAGE2_DURATION; // smash rápido
            animTimer     = STAGE2_DURATION;
        } else {
            // Empieza con el upswing
            comboStage   = 1;
            maxDuration   = STAGE1_DURATION; // upswing normal
            animTimer     = STAGE1_DURATION;
        }
    }

    /**
     * Set on every start but not read by the code shown.
     */
    private static int maxDuration = STAGE1_DURATION;

    /** Llamar cada tick */
    public static void tick() {
        if (animTimer > 0) animTimer--;
    }

    /** ¿Está el ataque en curso? */
    public static boolean isAttackActive() {
        // Stage stays set once the timer runs out, so callers must use this and not the stage
        // alone.
        return animTimer > 0 && comboStage > 0;
    }

    /** Retorna la etapa actual (1 o 2) */
    public static int getComboStage() { return comboStage; }

    /**
     * Progreso normalizado de la animación actual (0 si no hay ataque en curso).
     */
    public static float getProgress(float partialTick) {
        if (animTimer <= 0) return 0f;
        // Fractional ticks left; e.g. timer 7, partial 0.5 gives 6.5.
        float exact = animTimer - partialTick;
        
        if (comboStage == 1) {
            // Upswing: sube 0→1 en la primera mitad y vuelve 1→0 en la segunda
            float half = 5.0f;
            // Half is fixed at 5, half of STAGE1_DURATION; at exact 10 this gives 0, at 5 it gives
            // 1 and at 0 it gives 0.
            if (exact > half) {
               // Subiendo
               return 1f - ((exact - half) / half);
            } else {
               // Bajando
               return exact / half;
            }
        } else {
            // Smash fast (0→1 en 8 ticks)
            float prog = 1f - Math.max(0f, exact / (float)STAGE2_DURATION);
            // At exact 8 this gives 0, at 4 it gives 0.5, and it nears 1 as the timer ends.
            return prog;
        }
    }
}
