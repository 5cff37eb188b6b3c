package startup;

public final class Preloader {
    // Start-up loading steps; nothing in this source shows what they load.
    public static final class Loader {
        /**
         * Created once, and getInstance always returns this same Loader.
         */
        private static final Loader INSTANCE = new Loader();

        public static Loader getInstance() {
            return INSTANCE;
        }

        public void prepare() {
        }

        public void load() {
        }

        public void refresh() {
        }
    }
}
