/*
 * Status subtype with a new-notice flag and a count of club notices.
 */
package com.zalvazo.car.bean;

public class HavenewModel extends Status {
    int havenew;//是否有新的俱乐部通知(0:没有;1:有)
    /**
     * No check ties this count to the flag.
     */
    int jlbhavenew;//有俱乐部通知的数量

    public int getHavenew() {
        return havenew;
    }

    public void setHavenew(int havenew) {
        this.havenew = havenew;
    }

    public int getJlbhavenew() {
        return jlbhavenew;
    }

    public void setJlbhavenew(int jlbhavenew) {
        this.jlbhavenew = jlbhavenew;
    }
}
