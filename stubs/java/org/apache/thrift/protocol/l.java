// Stand-in for the MiPush SDK's shaded thrift protocol class org.apache.thrift.protocol.l (binary protocol with a
// read limit); its factory a builds libthrift's TBinaryProtocol bounded by the given byte count.
package org.apache.thrift.protocol;

public class l {

    public static class a extends TBinaryProtocol.Factory {
        public a(boolean strictRead, boolean strictWrite, int readLength) {
            super(strictRead, strictWrite, readLength, readLength);
        }
    }
}
