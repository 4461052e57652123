package fun.evdatia.evdatia;

public final class R {
    private R() {}

    public static final class xml {
        public static int file_paths = 0x7f0e0000;

        private xml() {}
    }
}
