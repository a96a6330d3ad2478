/*
 * Carries the spent amount as an int, unboxed from the Integer that the constructor takes.
 */
package app.event;

/**
 * 花掉了水滴：amount 为花掉的数量
 */
public class CoinChangeEvent {
    public final int amount;

    public CoinChangeEvent(Integer amount) {
        this.amount = amount;
    }
}
