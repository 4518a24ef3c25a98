/*
 * Holds a qid and an aid; the constructor takes qid first, the reverse of the field order.
 */
package com.ez.android.event;

public class RefreshAnswerEvent{
    public int aid;
    public int qid;

    public RefreshAnswerEvent(int qid, int aid){
        this.aid = aid;
        this.qid = qid;
    }
}
