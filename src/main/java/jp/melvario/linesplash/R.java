package jp.melvario.linesplash;

public final class R {

    public static final class drawable {
        public static final int bg_portrait;

        static {
            bg_portrait = 2130837504;
        }
    }
}
