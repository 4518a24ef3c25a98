package com.taobao.tao.log.idgen;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the settings for log ids: a type code, a sequence starting at 1, a four-digit process id,
 * a prefix, an interval and a start timestamp.
 */
public class IdGenerator {

    private char typeCode = 'C';

    private AtomicInteger sequence = new AtomicInteger(1);

    private String pid;

    private long interval;
    private long timestamp;
    private String prefix;

    /**
     * Returns the shared instance.
     * @return the shared instance.
     */
    public static IdGenerator getInstance() {
        return IdGeneratorHolder.INSTANCE;
    }

    /**
     * Initializes the generator; the process id is cut or zero-padded to four digits.
     *
     * @param prefix    Id prefix.
     * @param interval  Id interval.
     * @return this generator.
     */
    public IdGenerator initialize(String prefix, long interval) {
        // The timestamp is taken at each call, so calling initialize again resets the time base.
        this.interval = interval;
        this.timestamp = System.currentTimeMillis();
        this.prefix = prefix;
        this.pid = Integer.toString(android.os.Process.myPid());
        // Keeps the last four digits, e.g. pid 123456 becomes "3456".
        if (this.pid.length() > 4) {
            this.pid = this.pid.substring(this.pid.length() - 4);
        } else if (this.pid.length() < 4) {
            int ultimate = 4;
            // Prepends zeros until the length reaches 4, e.g. pid 57 becomes "0057".
            while (ultimate > this.pid.length()) {
                this.pid = '0' + this.pid;
            }
        }
        return this;
    }
}
