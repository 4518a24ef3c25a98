// Stand-in for the MiPush SDK's shaded thrift protocol class org.apache.thrift.protocol.a (the binary protocol);
// its factory a_2 builds libthrift's TBinaryProtocol.
package org.apache.thrift.protocol;

public class a {

    public static class a_2 extends TBinaryProtocol.Factory {
        public a_2() {
            super();
        }
    }
}
