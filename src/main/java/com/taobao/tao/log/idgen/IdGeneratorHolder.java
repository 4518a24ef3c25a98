/*
 * Holder class whose static field creates the one IdGenerator when it is first accessed.
 */
package com.taobao.tao.log.idgen;

class IdGeneratorHolder {
    final static IdGenerator INSTANCE = new IdGenerator();
}
