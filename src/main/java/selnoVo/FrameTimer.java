package selnoVo;

public final class FrameTimer {
    int turnSeconds;

    int secondsLeft;

    long startTime;

    long lastTime;

    /**
     * Starts true. selectUnit sets it back to true after copying turnSeconds into secondsLeft.
     */
    boolean running = true;

    public FrameTimer() {
        this.startTime = this.lastTime = System.currentTimeMillis();
    }
}
