/*
 * Tracks a media position in microseconds: real time elapsed since a base instant, scaled by
 * playback speed, is added to a base position. Time counts only after start(); before that,
 * positions come straight from resetPosition.
 */
package app.util;

import c2.PlaybackParameters;

public final class PlaybackClock implements MediaClock {
    public final Clock clock;
    public boolean started;
    public long baseUs;
    public long baseElapsedMs;
    public PlaybackParameters playbackParameters;

    public PlaybackClock(Clock clock) {
        this.clock = clock;
        this.playbackParameters = PlaybackParameters.DEFAULT;
    }

    public final void resetPosition(long positionUs) {
        this.baseUs = positionUs;
        if (this.started) {
            this.baseElapsedMs = this.clock.elapsedRealtime();
        }
    }

    public final void start() {
        if (!this.started) {
            this.baseElapsedMs = this.clock.elapsedRealtime();
            this.started = true;
        }
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters playbackParameters) {
        // Folds time already played at the old speed into baseUs and restarts the base instant, so
        // the new speed scales only time from now on.
        if (this.started) {
            resetPosition(getPositionUs());
        }
        this.playbackParameters = playbackParameters;
    }

    @Override
    public final long getPositionUs() {
        long positionUs = this.baseUs;
        if (!this.started) {
            return positionUs;
        }
        long elapsedRealtime = this.clock.elapsedRealtime() - this.baseElapsedMs;
        if (this.playbackParameters.speed == 1.0f) {
            elapsedRealtime = ScaleUtil.msToUs(elapsedRealtime);
        } else {
            // The compound assignment multiplies by the float rate, then truncates back to long;
            // for example, 3 ms at 1500.0 adds 4500 µs.
            elapsedRealtime *= this.playbackParameters.scaledUsPerMs;
        }
        return positionUs + elapsedRealtime;
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return this.playbackParameters;
    }
}
