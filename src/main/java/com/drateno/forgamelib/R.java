package com.drateno.forgamelib;

public final class R {

    public static final class drawable {
        public static final int yodo1_4_game_logo_replaceyodo1_test = 2130837655;
        public static final int drateno_logo = 2130837657;
        public static final int drateno_logo_custom = 2130837658;
    }
}
