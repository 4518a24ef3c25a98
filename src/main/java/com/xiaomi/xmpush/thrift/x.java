/*
 * Converts Thrift objects to byte arrays and fills existing Thrift objects back from bytes, using
 * a separate protocol object for each direction and keeping no shared state.
 */
package com.xiaomi.xmpush.thrift;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

public class x {
    /**
     * Returns null both for a null object and when serialization throws TException; the exception
     * goes to the logger and is not rethrown.
     */
    public static <T extends TBase<T, ?>> byte[] a(T thriftObject) {
        if (thriftObject == null) {
            return null;
        }
        try {
            return new TSerializer(new org.apache.thrift.protocol.a.a_2()).serialize(thriftObject);
        } catch (TException e) {
            com.xiaomi.channel.commonutils.logger.b.a("convertThriftObjectToBytes catch TException.", e);
            return null;
        }
    }

    /**
     * Fills the given object in place rather than returning a new one; null bytes throw TException
     * before any deserializer is built.
     */
    public static <T extends TBase<T, ?>> void a(T thriftObject, byte[] bytes) throws TException {
        if (bytes == null) {
            throw new TException("the message byte is empty.");
        }
        new TDeserializer(new org.apache.thrift.protocol.l.a(true, true, bytes.length)).deserialize(thriftObject, bytes);
    }
}
