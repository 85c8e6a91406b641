package detector.labster.pro.emulatordetectorlib;

public final class R {
    public final static class string {
        public final static int app_name = 0x7f080063;
    }
    public final static class drawable {
        public final static int ic_launcher = 0x7f0200cf;
    }
}
