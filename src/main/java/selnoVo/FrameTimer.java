package selnoVo;

public final class FrameTimer {
    int tickA;

    int tickB;

    long startTime;

    long lastTime;

    /**
     * Starts true. selectUnit sets it back to true after copying tickA into tickB.
     */
    boolean ready = true;

    public FrameTimer() {
        this.startTime = this.lastTime = System.currentTimeMillis();
    }
}
