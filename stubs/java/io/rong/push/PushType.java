// Stand-in for RongCloud push's PushType: the vendor push channels a token can come from.
package io.rong.push;

/**
 * Only VIVO here, while RongCloud's PushType lists the other vendors too.
 */
public enum PushType {
    VIVO
}
